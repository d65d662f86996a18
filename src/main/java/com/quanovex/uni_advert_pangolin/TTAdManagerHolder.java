package com.quanovex.uni_advert_pangolin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.dradelio.myplugin_tencentcaptcha.R;

import java.lang.reflect.Method;

/**
 * Static holder that initialises TTAdSdk through reflection and hands out its TTAdManager.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    /**
     * init must succeed first or this throws. getAdManager is looked up again on every call. Any
     * reflection failure is only printed, and null is returned.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        Method getAdManager = null;
        Class<?> InstanceClass = null;   // Class

        TTAdManager adManager = null;

        try{

            InstanceClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            
            //get Method
        
            getAdManager = InstanceClass.getMethod("getAdManager");

            //invoke static method
           
            adManager = (TTAdManager)getAdManager.invoke(InstanceClass);
        }catch (Exception e){
            e.printStackTrace();
        }

        return adManager;
    }

    public static void init(Context context) {
        doInit(context);
    }
    /**
     * Uses the app id from the manifest meta-data, falling back to AdvertPlug.adappid when it is missing
     * @param context
     */
    private static void doInit(Context context) {
        if (!sInit) {
         
            TTAdConfig ttAdConfig = null ;

            String appId = getappId(context);

            if(appId != null && !appId.isEmpty() ){
                //build config id
                ttAdConfig = buildConfig(context,appId);
            }else{
                 //build config id
                 ttAdConfig = buildConfig(context,AdvertPlug.adappid);
            }
           
            Class<?> InstanceClass = null;

            try{
                InstanceClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");

                // Every declared method named "init" is invoked with (context, config). The first
                // invoke that throws ends the loop, and its exception is only printed. sInit is set
                // for both app ids, but only once an init has run without throwing.
                Method[] methods = InstanceClass.getDeclaredMethods();
                for (Method method : methods) {
                    if (method.getName().equals("init")) {
                        method.invoke(InstanceClass,context,ttAdConfig);
                        sInit = true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * build configuration
     * @param context
     * @param id
     * @return
     */
    private static TTAdConfig buildConfig(Context context,String id) {

        return new TTAdConfig.Builder()
                .appId(id)
                .useTextureView(false) //Use TextureView for video playback
                .appName(context.getString(R.string.app_name))   //Set the name of the app
                .titleBarTheme(1) //Title bar theme
                .allowShowNotify( true) //Allow notifications in the message bar
                .allowShowPageWhenScreenLock(true) //Allow the landing page to be displayed on the lock screen
                .debug(false) //Debugging mode off
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //Direct downloads only under WIFI and 3g
                .supportMultiProcess(false)//Whether to support multi process, true support
                .build();
    }

    //get appId
    private static String getappId(Context context){

        try {
            // GET_META_DATA is required, otherwise metaData is not filled in.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
         
            if (appInfo != null && appInfo.metaData != null ) {
              Object value = appInfo.metaData.get("pangolin:appid");
              // toString covers numeric manifest values, which Android stores as Integer. For
              // example, a meta-data value of 123 is returned as "123".
              return value != null ? value.toString() : null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;

    }
}
