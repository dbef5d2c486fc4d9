package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class FindFollowUpDetailData implements Serializable {
    private static final long serialVersionUID = 1L;

}
