package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.velrario.superspeed.cleaner.cpucooler.maxbooster";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.2.7";
    public static final int VERSION_CODE = 18;
}
