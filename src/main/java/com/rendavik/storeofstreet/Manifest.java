/*
 * Exposes the JPush message permission name as a constant string.
 */
package com.rendavik.storeofstreet;

public final class Manifest {
    public static final class permission {
        /** 极光推送之权限*/
        public static final String JPUSH_MESSAGE = "com.rendavik.storeofstreet.permission.JPUSH_MESSAGE";
    }
}
