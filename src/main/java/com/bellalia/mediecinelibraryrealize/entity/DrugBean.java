package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

public class DrugBean implements Serializable {
}
