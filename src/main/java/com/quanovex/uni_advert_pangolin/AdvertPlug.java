/*
 * Keeps one mutable static value, shared across the whole process.
 */
package com.quanovex.uni_advert_pangolin;

/**
 * Plug-in setting that the host can set: the ad app id used when the app's meta-data holds no
 * pangolin:appid.
 */
public class AdvertPlug {
    public static String adappid;
}
