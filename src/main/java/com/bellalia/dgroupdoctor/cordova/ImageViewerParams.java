package com.bellalia.dgroupdoctor.cordova;

import java.util.List;

/**
 * Carries a list of file strings and an int page value as public fields.
 */
public class ImageViewerParams {
	public List<String> files;
	public int page;
}
