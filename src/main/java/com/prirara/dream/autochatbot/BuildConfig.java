package com.prirara.dream.autochatbot;

public final class BuildConfig {
    public final static String APPLICATION_ID = "com.prirara.dream.autochatbot";
    public static final String BUILD_TYPE = "release";
    public final static String FLAVOR = "fandombts";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "13";
    public static final boolean DEBUG = false;
}
