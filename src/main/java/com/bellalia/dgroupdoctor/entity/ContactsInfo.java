/*
 * Holds one contact's name, phone and letter strings as serializable state; letter is stored as
 * given, and nothing here derives it from name or checks its length.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class ContactsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String phone;
    private String letter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
