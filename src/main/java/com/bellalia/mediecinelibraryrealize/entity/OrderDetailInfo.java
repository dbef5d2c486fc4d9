package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {
}
