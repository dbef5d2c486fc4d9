/*
 * Holds parameter shapes for messages; the nested one pairs text with a link and untyped business
 * values.
 */
package com.bellalia.imsdk.entity;

import java.util.Map;

public class ChatMessageV2 {
    /**
     * 带链接的文本消息的 param
     */
    public static class TextAndUriMsgParam {
        public String text;
        public String uri;
        public Map<String, Object> bizParam;
    }
}
