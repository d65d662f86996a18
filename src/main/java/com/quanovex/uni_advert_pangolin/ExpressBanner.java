/*
 * Shows one banner express ad from the ad SDK inside a Weex component's FrameLayout and reports
 * what happens to it to the page as bannerEvent events. The four props codeId, ViewWidth,
 * ViewHeight and count each store their value, and once all four are set with count above zero,
 * they request ads. Because every setter checks, any later prop change starts a new load. The load
 * callback keeps only the first returned ad and destroys the previous one. It then attaches
 * interaction, dislike and, for interaction type 4, download listeners before rendering, and the
 * rendered view replaces the container's contents.
 */
package com.quanovex.uni_advert_pangolin;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quanovex.uni_advert_pangolin.dialog.DislikeDialog;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each event's detail carries a string code and a msg: 0 loaded, 1 clicked, 2 shown, 3 to 8
 * download states, 9 removed through dislike, 10 dislike cancelled. Load and render failures pass
 * the SDK's own code and message instead, so those codes can coincide with the fixed ones.
 */
public class ExpressBanner extends WXComponent<FrameLayout> {

    private String TAG="ExpressBanner";
    /**
     * Created once in initComponentHostView, so TTAdManagerHolder must already be initialised when
     * the component's host view is built.
     */
    private TTAdNative mTTAdNative;
    /**
     * Host view handed to Weex. It is emptied at the start of each load, on load error and on
     * dislike, and only onRenderSuccess puts an ad view back into it.
     */
    private FrameLayout mExpressContainer;
    /**
     * Ad currently held. It is destroyed when a newly loaded ad replaces it and again when the
     * component is destroyed.
     */
    private TTNativeExpressAd mTTAd;
    //## 组件绑定了 bannerEvent 时才向前端回调事件
    private boolean hasBannerEvent = false;

    private long startTime = 0;// 用于统计渲染耗时
    /**
     * Never reset, so the code 4 event fires at most once per component, even after later loads
     * bring in new ads.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Context received by initComponentHostView and passed to DislikeDialog.
     */
    private Context _context;
    /**
     * Read only by onDownloadPaused, which fills and sends this one map on every pause instead of
     * a fresh map.
     */
    private Map<String, String> jsons;
    private String _codeid;
    private JSCallback _jsCallback;
    /**
     * Component received in bindData; every bannerEvent is fired through it.
     */
    private WXComponent _component;
    /**
     * Stays 0 until the count prop arrives. The load check requires a value above zero, so a count
     * of 0 or below never starts a load.
     */
    private int _countnum=0;

    /**
     * Width and height stay as strings here; loadExpressAd parses them with Float.valueOf and
     * passes them to the SDK as dp.
     */
    private String _width;
    private String _height;

    


    public ExpressBanner(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public ExpressBanner(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
    /**
     * Builds the container, the jsons map and the ad loader. loadExpressAd dereferences
     * mExpressContainer and mTTAdNative, so the prop setters depend on this method having run
     * first.
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {

        // 初始化
        _context = context;
        mExpressContainer = new FrameLayout(context);
        jsons = new HashMap<>();
        // TTAdManagerHolder.get() throws RuntimeException when init has not completed. It returns
        // null if its reflective lookup fails, and then this call throws NullPointerException.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);

        Log.i(TAG,"初始化FrameLayout01");

        return mExpressContainer;
    }

   

    // 参数齐全后开始加载广告
    
    @WXComponentProp(name = "codeId")
    public void codeId(String codeid) {
        _codeid=codeid;
        Log.i(TAG,"设置codeId=01="+codeid);

        // Example: props arriving as codeId, ViewWidth, ViewHeight, count load once, when count is
        // set; a later ViewWidth change loads again with the new width and the stored other
        // values.
        if(_codeid != null && _width !=null && _height != null && _countnum >0){
            loadExpressAd(_codeid,_width,_height,_countnum);
        }
    }

    // 参数齐全后开始加载广告
    
    @WXComponentProp(name = "ViewWidth")
    public void ViewWidth(String width) {
        _width=width;
        Log.i(TAG,"设置codeId=ViewWidth=");
        if(_codeid != null && _width !=null && _height != null && _countnum >0){
            loadExpressAd(_codeid,_width,_height,_countnum);
        }
    }


    // 参数齐全后开始加载广告
    
    @WXComponentProp(name = "ViewHeight")
    public void ViewHeight(String height) {
        _height=height;
        if(_codeid != null && _width !=null && _height != null && _countnum >0){
            loadExpressAd(_codeid,_width,_height,_countnum);
        }
        Log.i(TAG,"设置codeId=ViewHeight=");
    }

     // 参数齐全后开始加载广告
    
    @WXComponentProp(name = "count")
    public void count(String count) {
        // Integer.parseInt throws NumberFormatException for null or non-integer text such as
        // "2.0", so the count prop must be a plain integer string.
        _countnum=Integer.parseInt(count);
        if(_codeid != null && _width !=null && _height != null && _countnum >0){
            loadExpressAd(_codeid,_width,_height,_countnum);
        }
        Log.i(TAG,"设置codeId=ViewHeight=");
    }


    @JSMethod
    public void show(JSCallback jsCallback) {
        Log.i(TAG, "设置 bannerEvent=01=show===show");
    }

    @Override
    public void bindData(WXComponent component) {
        // hasBannerEvent becomes true only when the page listens for bannerEvent. Every callback
        // checks it before firing, so _component, assigned here, is never used before bindData has
        // run.
        super.bindData(component);
        Log.i(TAG, "设置 bannerEvent=01===jsCallback==" + component.getInstanceId());
        _component=component;
        if (component.containsEvent("bannerEvent")) {
            hasBannerEvent = true;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The ad shown last is released with the component.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }



    /**
     * Clears the container before sending the request, so the old banner disappears even when the
     * new load fails or returns nothing. Width and height that don't parse as floats make
     * Float.valueOf throw before any request. counts sets how many ads are requested, but the
     * success callback uses only the first.
     */
    private void loadExpressAd(String codeID,String ViewWidth,String ViewHeight,int counts) {
        //step1:清空FrameLayout
        mExpressContainer.removeAllViews();

        float expressViewWidth = Float.valueOf(ViewWidth); //期望view宽度
        float expressViewHeight = Float.valueOf(ViewHeight); //期望view高度

       //step2:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID)
                .setSupportDeepLink(true)
                .setAdCount(counts)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //这里的单位是dp
                .setImageAcceptedSize(640, 300)
                .build();

        //step3:请求广告
        Log.i(TAG, "load == : 请求广告..." );
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // On load failure the container is emptied again and the SDK's integer code is sent as
            // text, built by string concatenation.
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "" + code);
                    detailjson.put("msg", message);
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(TAG, "load == : 广告加载中..." );
                // A null or empty list returns without any event. The previous mTTAd stays
                // referenced and undestroyed, even though its view was removed when the load
                // began.
                if (ads == null || ads.size() == 0){
                    return;
                }

                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "0");
                    detailjson.put("msg", "广告加载中");
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }

                // Destroying the old ad before replacing the reference leaves at most one live ad
                // per component.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Listeners are attached before render() so that the render result reaches
                // onRenderSuccess or onRenderFail.
                bindAdListener(mTTAd);
                // Timestamp read only by the two render log lines, which log elapsed milliseconds.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Wires the ad's callbacks to bannerEvent. The interaction listener handles clicks, shows and
     * render results. bindDislike is called with customStyle true. A download listener is added
     * only for interaction type 4.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "load ===: 广告被点击");
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "1");
                    detailjson.put("msg", "广告被点击");
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "load ===: 广告展示");
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "2");
                    detailjson.put("msg", "广告被展示");
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // No view is added on render failure, so the container stays empty from the start
                // of the load.
                Log.i(TAG, "render fail:" + (System.currentTimeMillis() - startTime));
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "" + code);
                    detailjson.put("msg", msg);
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Only the success path puts an ad on screen. The reported width and height are
                // logged nowhere and go unused.
                Log.i(TAG, "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp

                mExpressContainer.removeAllViews();
                // The container is cleared first, so it holds exactly one ad view even if success
                // is reported more than once.
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad,true);

        //判断是否是下载类型广告
        if (ad.getInteractionType() !=  4) {
            // Any interaction type other than 4 returns here, so only those ads can produce events
            // 3 to 8.
            return;
        }

        //设置下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "3");
                    detailjson.put("msg", "点击开始下载");
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // This flag turns repeated progress callbacks into a single code 4 event.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    if(hasBannerEvent){
                        Map<String, Object> jsonput = new HashMap<>();
                        Map<String, Object> detailjson = new HashMap<>();
                        detailjson.put("code", "4");
                        detailjson.put("msg", "下载中，点击暂停");
                        jsonput.put("detail", detailjson);
                        _component.fireEvent("bannerEvent", jsonput);
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    // Because jsons is a field, the map sent here is the same object every time,
                    // overwritten on each pause.
                    jsons.put("code","5");
                    jsons.put("msg","下载暂停，点击继续");
                    jsonput.put("detail", jsons);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "6");
                    detailjson.put("msg", "下载失败，点击重新下载");
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "7");
                    detailjson.put("msg", "安装完成，点击图片打开");
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "8");
                    detailjson.put("msg", "点击安装");
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }
        });
    }

    /**
     * 设置广告的不喜欢
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle true and no filter words, the method returns without installing any
        // dislike handling.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            // The dialog is built from the stored _context, so initComponentHostView must have run
            // before any ad is bound.
            final DislikeDialog dislikeDialog = new DislikeDialog(_context, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                    if(hasBannerEvent){
                        Map<String, Object> jsonput = new HashMap<>();
                        Map<String, Object> detailjson = new HashMap<>();
                        detailjson.put("code", "9");
                        detailjson.put("msg", "用户移除广告");
                        jsonput.put("detail", detailjson);
                        _component.fireEvent("bannerEvent", jsonput);
                    }
                }
            });
            // The early return keeps the default dislike callback below from being installed as
            // well.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity)_context, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "9");
                    detailjson.put("msg", "用户移除广告");
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }

            @Override
            public void onCancel() {
                if(hasBannerEvent){
                    Map<String, Object> jsonput = new HashMap<>();
                    Map<String, Object> detailjson = new HashMap<>();
                    detailjson.put("code", "10");
                    detailjson.put("msg", "点击取消");
                    jsonput.put("detail", detailjson);
                    _component.fireEvent("bannerEvent", jsonput);
                }
            }
        });
    }

}
