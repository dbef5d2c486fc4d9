/*
 * Response type whose data payload is a FavorityModel holding one operation string.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.BaseModel;

public class FavorityResponse extends BaseResponse{

    private static final long serialVersionUID = 7597470584904742747L;
    private FavorityModel data;

    public FavorityModel getData() {
        return data;
    }

    public void setData(FavorityModel data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each FavorityModel instance needs an enclosing
     * FavorityResponse. It extends the BaseModel from the http.bean package, not the one in
     * common.http.
     */
    public class FavorityModel extends BaseModel{
        private static final long serialVersionUID = 7857024673574737123L;
        private String operation;

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }
    }
}
