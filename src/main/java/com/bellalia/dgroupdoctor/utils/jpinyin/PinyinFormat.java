package com.bellalia.dgroupdoctor.utils.jpinyin;

/**
 * Pinyin output styles: tone as a mark, omitted, or as a trailing digit.
 */
public enum PinyinFormat {
	//带声调格式  lǜ 绿
	WITH_TONE_MARK,
	//不带声调格式  lv 绿
	WITHOUT_TONE,
	//声调用数字表示 lv4 绿 (4 表示声调)
	WITH_TONE_NUMBER
}
