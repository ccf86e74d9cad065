package com.meltera.doraemonlibrary.config;

/**
 * The host app's look of the one-key login page, handed to OneKeyLoginApi.openOneKeyLogin.
 */
public class BaseUIConfig {
}
