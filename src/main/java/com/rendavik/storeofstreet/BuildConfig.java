package com.rendavik.storeofstreet;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
