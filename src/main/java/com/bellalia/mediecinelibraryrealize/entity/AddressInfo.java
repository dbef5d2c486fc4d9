package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

public class AddressInfo implements Serializable {
}
