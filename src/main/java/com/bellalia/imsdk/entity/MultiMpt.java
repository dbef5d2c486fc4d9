/*
 * Carries the entries of a multi-entry message, each as an ImgTextMsgV2.
 */
package com.bellalia.imsdk.entity;

import java.util.List;

/**
 * 多图文消息的 param
 */
public class MultiMpt {
    public List<ImgTextMsgV2> list;
}
