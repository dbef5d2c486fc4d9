package com.bellalia.dgroupdoctor.db;

/***
 * description:completion call back
 * 
 */
public interface OnCompleteListener {
	void onCompleted();
}
