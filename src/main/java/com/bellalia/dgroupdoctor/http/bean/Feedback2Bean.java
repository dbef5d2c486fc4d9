/*
 * Plain result holder with a result code, a message and a detail message.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class Feedback2Bean {
    public int resultCode;
    public String resultMsg;
    public String detailMsg;
}
