/*
 * Pairs a label with an icon resource id; the constructor sets both public fields.
 */
package com.bellalia.imsdk.entity;

/**
 * 聊天“更多”面板的一项：文字与图标；点击时按图标的 drawable id 分派。
 */
public class MoreItem {
    public String name;
    public int icon;

    public MoreItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
