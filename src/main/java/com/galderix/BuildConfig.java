package com.galderix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
