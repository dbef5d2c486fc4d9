package com.bellalia.common.toolbox;

/**
 * An upload to Qiniu storage; RegisterUploadActivity only keeps a reference to one (uploads run
 * through imsdk.net.UploadEngine7Niu).
 */
public class QiniuUploadTask {
}
