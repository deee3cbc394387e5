package com.velnefen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
