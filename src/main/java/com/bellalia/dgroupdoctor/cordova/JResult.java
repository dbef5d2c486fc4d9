package com.bellalia.dgroupdoctor.cordova;

/**
 * Holds an int error code and an error message string as public fields.
 */
public class JResult {
	public int errorCode;
	public String errormsg;

}
