package com.zalneto.sgclnew;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
