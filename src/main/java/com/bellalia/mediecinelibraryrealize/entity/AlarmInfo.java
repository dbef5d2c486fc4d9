package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

public class AlarmInfo implements Serializable {
}
