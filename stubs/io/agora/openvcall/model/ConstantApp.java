/*
 * Stand-in for OpenVCall's ConstantApp: the video profiles (Agora's 120P, 180P, 240P, 360P,
 * 480P and 720P profile codes).
 */
package io.agora.openvcall.model;

public class ConstantApp {
    public static final String[] VIDEO_PROFILE_NAMES = {"120P", "180P", "240P", "360P", "480P", "720P"};
    public static final int[] VIDEO_PROFILES = {0, 10, 20, 30, 40, 50};
}
