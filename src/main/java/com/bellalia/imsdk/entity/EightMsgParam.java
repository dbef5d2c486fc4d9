/*
 * Parameter of a type 8 message: header and footer text, a link, string business values, and a
 * list of recommended items, each with a picture, title, text, dose and introduction.
 */
package com.bellalia.imsdk.entity;

import java.util.List;
import java.util.Map;

/**
 * 第八种消息(推荐药品, type 8)的 param
 */
public class EightMsgParam {
    public String header;
    public String footer;
    public String uri;
    public List<EightMsgItem> list;
    public Map<String, String> bizParam;

    public static class EightMsgItem {
        public String pic;
        public String title;
        public String content;
        public String dose;
        public String introduce;
    }
}
