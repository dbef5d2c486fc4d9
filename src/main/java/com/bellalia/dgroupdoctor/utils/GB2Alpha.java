/*
 * Maps the first character of a string to an upper-case initial. Latin letters are folded to
 * capitals, and a Chinese character is placed by its two-byte GB2312 code among the codes of the
 * start characters, which the constructor computes once into table; anything else gives '#'.
 */
package com.bellalia.dgroupdoctor.utils;

/**
 * 取汉字拼音首字母（按 GB2312 一级汉字的拼音区间），用于排序和侧边字母索引
 */
public class GB2Alpha {

	/** 各拼音首字母在 GB2312 中的起始汉字 */
	private char[] chartable = { '啊', '芭', '擦', '搭', '蛾', '发', '噶', '哈', '哈', '击', '喀', '垃', '妈',
			'拿', '哦', '啪', '期', '然', '撒', '塌', '塌', '塌', '挖', '昔', '压', '匝', '座' };

	private char[] alphatable = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
			'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private int[] table = new int[27];

	public GB2Alpha() {
		for (int i = 0; i < 27; ++i) {
			table[i] = gbValue(chartable[i]);
		}
	}

	/**
	 * 取首字的字母（大写），无法识别时返回 "#"
	 */
	public String String2Alpha(String str) {
		if (str == null || str.trim().length() == 0) {
			return "#";
		}
		char ch = Char2Alpha(str.trim().charAt(0));
		return String.valueOf(ch);
	}

	public char Char2Alpha(char ch) {
		if (ch >= 'a' && ch <= 'z') {
			return (char) (ch - 'a' + 'A');
		}
		if (ch >= 'A' && ch <= 'Z') {
			return ch;
		}
		int gb = gbValue(ch);
		if (gb < table[0]) {
			return '#';
		}
		int i;
		// Takes the first interval the code falls in; the I, U and V starts repeat the one before,
		// so H and T always win and I, U, V are never returned.
		for (i = 0; i < 26; ++i) {
			if (match(i, gb)) {
				break;
			}
		}
		if (i >= 26) {
			return '#';
		}
		return alphatable[i];
	}

	private boolean match(int i, int gb) {
		if (gb < table[i]) {
			return false;
		}
		int j = i + 1;
		// 字母 I、U、V 没有汉字，跳过相同的区间起点
		while (j < 26 && (table[j] == table[i])) {
			++j;
		}
		if (j == 26) {
			return gb <= table[j];
		}
		return gb < table[j];
	}

	/**
	 * Joins the two encoded bytes as an unsigned big-endian number; characters that encode to
	 * fewer than two bytes, or fail to encode, give 0.
	 */
	private int gbValue(char ch) {
		String str = String.valueOf(ch);
		try {
			byte[] bytes = str.getBytes("GB2312");
			if (bytes.length < 2) {
				return 0;
			}
			return (bytes[0] << 8 & 0xff00) + (bytes[1] & 0xff);
		} catch (Exception e) {
			return 0;
		}
	}
}
