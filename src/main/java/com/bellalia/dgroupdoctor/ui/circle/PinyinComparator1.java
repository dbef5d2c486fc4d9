/*
 * Orders CircleFriend entries by their letter, placing "@" before and "#" after every other
 * letter.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.text.TextUtils;

import com.bellalia.dgroupdoctor.http.bean.CircleFriend;

import java.util.Comparator;

public class PinyinComparator1 implements Comparator<CircleFriend> {

	@Override
	public int compare(CircleFriend o1, CircleFriend o2) {
		if(!TextUtils.isEmpty(o1.getLetter())&&!TextUtils.isEmpty(o2.getLetter())){
			// "@" sorts first, "#" sorts last
			if(o1.getLetter().equals(o2.getLetter())){
				return 0;
			}
			if(!o1.getLetter().equals("@")&&!o2.getLetter().equals("#")){
				if(!o1.getLetter().equals("#")&&!o2.getLetter().equals("@")){
					return o1.getLetter().compareTo(o2.getLetter());
				}else{
					return 1;
				}
			}else{
				return -1;
			}
		}else{
			// When either letter is empty, plain String order applies, so an empty non-null letter
			// sorts before any other.
			return	o1.getLetter().compareTo(o2.getLetter());
		}
	}

}
