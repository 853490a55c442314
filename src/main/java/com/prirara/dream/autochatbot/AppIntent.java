/*
 * Asset file names for call sounds; receiveCall and ringtone name the same file.
 */
package com.prirara.dream.autochatbot;

public class AppIntent {
    public static final String ringtone = "ringtone.mp3";
    public static final String receiveCall = "ringtone.mp3";
    public static final String ringtone2 = "ringtone2.mp3";
    public static final String endCall = "endcall.mp3";
}
