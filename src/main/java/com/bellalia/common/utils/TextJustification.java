/*
 * Justifies text for drawing with a Paint by inserting spaces into each input line. Lines split on
 * newlines are handled one at a time. When a run of characters would exceed the width less one
 * space, the leftover room is filled with spaces after punctuation marks and one more space is put
 * at the break. The positions of inserted spaces, relative to the whole result, are added to a
 * list kept on the instance.
 */
package com.bellalia.common.utils;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TextJustification {

	private List<Integer> addCharPosition = new ArrayList<Integer>();

	private final char SPACE = ' ';

	private static List<Character> punctuation = new ArrayList<Character>();
	static {
		punctuation.clear();
		punctuation.add(',');
		punctuation.add('.');
		punctuation.add('?');
		punctuation.add('!');
		punctuation.add(';');

		punctuation.add('，');
		punctuation.add('。');
		punctuation.add('？');
		punctuation.add('！');
		punctuation.add('；');
		punctuation.add('）');
		punctuation.add('】');
		punctuation.add(')');
		punctuation.add(']');
		punctuation.add('}');
	}

	public String processText(Paint p, String source, int width) {
		String result = "";

		if (source != null && source.length() != 0) {
			String[] lineSource = source.split("\\n");

			StringBuilder sb = new StringBuilder();
			for (String line : lineSource) {
				sb.append('\n');
				// sb.length() - 1 is where this line starts once the leading newline is deleted.
				// For example, the second line of "ab\ncd" starts at 3.
				sb.append(processLine(p, line, width, sb.length() - 1));
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(0);
			}
			result = sb.toString();
		}

		return result;
	}

	private String processLine(Paint p, String line, int width, int addCharacterStartPosition) {
		String result = "";
		if (line != null && line.length() != 0) {
			StringBuilder source = new StringBuilder(line);

			int startPosition = 0;

			float chinsesWidth = p.measureText("中");
			float spaceWidth = p.measureText(" ");

			// limit is how many wide CJK glyphs fit, minus one. For example, width 300 with a
			// 20-pixel glyph gives 14. A limit of zero or less returns an empty line.
			int limit = (int) (width / chinsesWidth);
			limit--;

			if (limit <= 0) {
				return result;
			}

			for (int endPosition = limit; endPosition < source.length(); endPosition++) {
				String temp = source.substring(startPosition, endPosition + 1);

				// The limit is the width minus one space, so the space inserted at the break still
				// fits.
				if (p.measureText(temp) > (width - spaceWidth)) {// 超过限制宽度，需要换行

					String currentStr = source.substring(startPosition, endPosition);
					float currentStrLen = p.measureText(currentStr);
					float free = (width - spaceWidth) - currentStrLen;

					// 获取标点符号位置
					List<Integer> puncPositon = new ArrayList<Integer>();
					for (int i = startPosition; i < endPosition; i++) {
						char c = source.charAt(i);
						if (punctuation.contains(c)) {
							puncPositon.add(i + 1);
						}
					}

					int addSpaceNumber = (int) (free / spaceWidth);
					int off = 0;
					if (puncPositon.size() > 0) {

						for (int i = 0; i < puncPositon.size(); i++) {
							if (addSpaceNumber <= 0) {
								break;
							}

							// Spaces are spread over the remaining marks, with later marks taking
							// the remainder. For example, 5 spaces over 2 marks gives 2, then 3.
							int each = addSpaceNumber / (puncPositon.size() - i);
							int position = puncPositon.get(i) + off;
							for (int j = 0; j < each; j++) {
								source.insert(position + j, SPACE);
								addCharPosition.add(position + j + addCharacterStartPosition);
								off++;
								addSpaceNumber--;
							}
						}
					}
					// off moves the break past the inserted spaces. The next scan starts after the
					// break space, and the loop's increment makes it test limit + 1 characters
					// again.
					endPosition += off;
					// 行尾加一个空格
					source.insert(endPosition, SPACE);
					addCharPosition.add(endPosition + addCharacterStartPosition);

					startPosition = endPosition + 1;
					endPosition += limit;
				}
			}
			result = source.toString();
		}

		return result;
	}

}
