/*
 * Parameter of a medical record message: title, text, link and string business values.
 */
package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * 病历消息的 param
 */
public class DocMsgParam {
    public String title;
    public String content;
    public String uri;
    public Map<String, String> bizParam;
}
