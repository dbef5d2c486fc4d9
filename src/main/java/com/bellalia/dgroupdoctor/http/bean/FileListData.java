/*
 * Describes one file: suffix, name, goods name, size kept as a string, URL and MIME type.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class FileListData extends BaseModel{
	private static final long serialVersionUID = -5621414280803999308L;
    public String  suffix;
    public String name;
    public String goodsName;
    public String size;
    public String url;
	public String mimeType;
}
