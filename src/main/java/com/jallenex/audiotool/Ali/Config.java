/*
 * Constant credentials and app key read by token requests and engine setup.
 */
package com.jallenex.audiotool.Ali;

public class Config {

    public static final String accessKeyId="YOUR_ACCESS_KEY_ID";
    public static final String accessKeySecret ="YOUR_ACCESS_KEY_SECRET";
    public static final String app_key = "YOUR_APP_KEY";
}
