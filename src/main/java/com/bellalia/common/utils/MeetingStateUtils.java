package com.bellalia.common.utils;

/**
 * State of the video meeting the app is in, shared between the call screens.
 */
public class MeetingStateUtils {

    private static int videoMeetingState;

    public static void setVideoMeetingState(int state) {
        videoMeetingState = state;
    }

}
