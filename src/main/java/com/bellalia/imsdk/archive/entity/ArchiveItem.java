/*
 * Serializable record of one exchanged file: its id, name, download URL, type, suffix, size as
 * text, sender, receiver and creation time.
 */
package com.bellalia.imsdk.archive.entity;

import java.io.Serializable;

/**
 * 文件(档案)
 */
public class ArchiveItem implements Serializable {
    public String fileId;
    public String name;
    public String url;
    public String mimeType;
    public String suffix;
    public String size;
    public String sendUserId;
    public String receiveUserId;
    public long createTime;
}
