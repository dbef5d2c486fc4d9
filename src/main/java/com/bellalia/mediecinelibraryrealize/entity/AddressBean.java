package com.bellalia.mediecinelibraryrealize.entity;

import java.util.List;

/**
 * A province, city or district of assets/city_all.json, with the places under it.
 */
public class AddressBean {

    public String code;
    public String name;
    public List<AddressBean> children;
}
