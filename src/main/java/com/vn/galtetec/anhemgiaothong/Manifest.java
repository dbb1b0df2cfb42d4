package com.vn.galtetec.anhemgiaothong;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name string used by maps receiving.
         */
        public static final String MAPS_RECEIVE="com.vimass.permission.MAPS_RECEIVE";
    }
}
