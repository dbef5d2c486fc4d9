/*
 * A serializable holder for one String, smsid. It is set and read as given and is null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class IdentifyingCodeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String smsid;

    public String getSmsid() {
        return smsid;
    }

    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }
}
