package com.bellalia.im.utils.audio;

/**
 * 播放语音 (the app-side name of the SDK's player)
 */
public class VoicePlayer extends com.bellalia.imsdk.utils.audio.VoicePlayer {
}
