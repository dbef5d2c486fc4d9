/*
 * Declares three native calls a web page can ask for (set the title, get large photos, get a jump
 * link), each given a request and a response object; LightAppActivity implements the interface and
 * leaves the bodies to subclasses.
 */
package com.bellalia.common.lightbridge.callback;

import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;

public interface LightJSBridge {
    public void setTitle(LightAppNativeRequest request,
                         LightAppNativeResponse response);

    public void getBigPhotos(LightAppNativeRequest request,
                             LightAppNativeResponse response);

    public void getJumpLink(LightAppNativeRequest request,
                            LightAppNativeResponse response);
}
