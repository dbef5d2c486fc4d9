/*
 * Stand-in for OpenVCall's EngineConfig: the call settings in use.
 */
package io.agora.openvcall.model;

public class EngineConfig {
    public int mUid;
    public String mChannel;
    public int mVideoProfile;
}
