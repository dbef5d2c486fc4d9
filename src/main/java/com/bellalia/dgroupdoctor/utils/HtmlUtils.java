/*
 * Cuts text to at most 200 characters, turns CRLF breaks into <br/> and parses the result as HTML;
 * with ellipsis, a 250-character input keeps 200 and gains "...".
 */
package com.bellalia.dgroupdoctor.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * 带 html 标签的文字转成可显示的 Spanned
 */
public class HtmlUtils {

	private static final int MAX_LENGTH = 200;

	/**
	 * 最多取200个字；ellipsis 为 true 时截断处加 "..."
	 */
	public static Spanned transform200SpanString(String content, boolean ellipsis) {
		if (content == null) {
			content = "";
		}
		if (content.length() > MAX_LENGTH) {
			content = content.substring(0, MAX_LENGTH) + (ellipsis ? "..." : "");
		}
		return Html.fromHtml(content.replaceAll("\r\n", "<br/>"));
	}
}
