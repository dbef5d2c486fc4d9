/*
 * Pairs a goods name with its list of FileListData entries.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.util.List;

public class DocListData extends BaseModel {
	public List<FileListData> fileList;
    public String goodsName;
}
