/*
 * Carries a list of file strings and a udomain string as public fields.
 */
package com.bellalia.dgroupdoctor.cordova;

import java.util.List;

public class FileUploadParams {
	public List<String> files;
	public String udomain;
}
