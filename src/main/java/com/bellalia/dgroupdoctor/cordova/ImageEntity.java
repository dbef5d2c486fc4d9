/*
 * Pairs a file string with its fileData string, both set by the constructor.
 */
package com.bellalia.dgroupdoctor.cordova;

public class ImageEntity {
	public String file;
	public String fileData;

	public ImageEntity(String file, String fileData) {
		this.file = file;
		this.fileData = fileData;
	}
}
