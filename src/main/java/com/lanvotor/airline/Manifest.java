package com.lanvotor.airline;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Custom permission name used for cloud-to-device messaging.
     */
    public static final class permission {
        /**
         * Must match the permission declared in the app manifest.
         */
        public static final String C2D_MESSAGE="com.lanvotor.airline.permission.C2D_MESSAGE";
    }
}
