/*
 * Shows one template ad from the ad SDK inside a Weex FrameLayout and reports its state to the
 * page as bannerEvent events. The host view and SDK loader are created first, bindData records
 * whether the page listens for bannerEvent, and the codeId, ViewWidth and ViewHeight props may
 * then arrive in any order; whichever setter completes the trio triggers a load. The load callback
 * keeps a single ad in mTTAd, attaches interaction, dislike and, for download ads, download
 * listeners, then renders it, and only a successful render puts a view into the container. Every
 * event payload has the shape {detail: {code, msg}} with code as a string: 0 click, 1 show, 2
 * download idle, 3 download active, 8 ad removed by user, 9 dislike cancelled, or the SDK's own
 * code on errors.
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
 * 穿山甲模板广告组件，通过 bannerEvent 事件回传广告状态。
 */
public class ExpressAd extends WXComponent<FrameLayout> {

    private String TAG = "BannerAd";
    /**
     * loadExpressAd dereferences this loader, so a load must not be requested before
     * initComponentHostView has created it.
     */
    private TTAdNative mTTAdNative;
    /**
     * Host view shared by all callbacks: it is cleared at the start of each load, on load error
     * and on dislike, and is filled only by onRenderSuccess.
     */
    private FrameLayout mExpressContainer;
    /**
     * At most one ad is held: the load callback destroys the previous ad before replacing it, and
     * destroy() releases the last one.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Every fireEvent call below is guarded by this flag, so no event reaches the page unless it
     * declared a bannerEvent listener before bindData ran.
     */
    private boolean hasBannerEvent = false;
    private WXComponent _component;
    private Map<String, String> jsons;
    /**
     * Needed by the dislike setup, where the default branch casts it to Activity, so this
     * component must be created with an Activity context.
     */
    private Context _context;
    private JSCallback _jsCallback;
    /**
     * The three props stay null until set; all three must be non-null before any load, and width
     * and height must parse as floats.
     */
    private String _codeid;
    private String _width;
    private String _height;

    public ExpressAd(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public ExpressAd(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Set just before render(), so the render logs report the milliseconds between the render
     * request and its result.
     */
    private long startTime = 0;

    /**
     * 必须要重载的方法
     * 初始化View
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        // The same container is returned as the host view and kept in mExpressContainer so
        // listeners can later swap the rendered ad view into it.
        mExpressContainer = new FrameLayout(context);
        _context = context;
        this.jsons = new HashMap<>();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        Log.i(TAG, "初始化FrameLayout");
        return mExpressContainer;
    }


    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        _component = component;
        // The flag is only ever set here and never cleared, so it reflects the events bound at the
        // last bindData.
        if (_component.containsEvent("bannerEvent")) {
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

    @JSMethod
    public void bannerEvent(JSCallback jsCallback) {
        Log.i(TAG, "设置 bannerEvent==");
        this._jsCallback = jsCallback;
    }

    /**
     *  给原生ui组件设置属性Codeid
     *  在js-> template 标签中可以添加的属性
     */
    @WXComponentProp(name = "codeId")
    public void codeId(String codeId) {
        this._codeid = codeId;
        Log.i(TAG, "设置codeId==" + codeId);
        // Each prop setter repeats this guard, so the first complete trio loads an ad and any
        // later change reloads it; for example, setting ViewHeight from "100" to "150" requests a
        // new ad at the new height.
        if (_codeid != null && _width != null && _height != null) {
            this.loadExpressAd(_codeid, _width, _height);
        }

    }

    @WXComponentProp(name = "ViewWidth")
    public void ViewWidth(String width) {
        this._width = width;
        Log.i(TAG, "设置codeId=ViewWidth=");
        if (_codeid != null && _width != null && _height != null) {
            this.loadExpressAd(_codeid, _width, _height);
        }
    }

    @WXComponentProp(name = "ViewHeight")
    public void ViewHeight(String height) {
        this._height = height;
        if (_codeid != null && _width != null && _height != null) {
            this.loadExpressAd(_codeid, _width, _height);
        }
        Log.i(TAG, "设置codeId=ViewHeight=");
    }

    private void loadExpressAd(String codeid, String width, String height) {
        // Removing the old view first means nothing is shown between the request and the new ad's
        // successful render.
        mExpressContainer.removeAllViews();
        // Float.valueOf turns "300" into 300.0f; a non-numeric string throws NumberFormatException
        // here, before any request is made.
        float expressViewWidth = Float.valueOf(width);
        float expressViewHeight =  Float.valueOf(height);

        // Asks for exactly one ad; the express size comes from the props, while the accepted image
        // size is fixed at 640x320 whatever the props say.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the container stays empty and the SDK's numeric code is sent as
                // a string, so code 5 becomes "5".
                mExpressContainer.removeAllViews();
                if (hasBannerEvent) {
                    Map<String, Object> jsons = new HashMap<String, Object>();
                    Map<String, Object> detail = new HashMap<String, Object>();
                    detail.put("code", code + "");
                    detail.put("msg", message);
                    jsons.put("detail", detail);
                    _component.fireEvent("bannerEvent", jsons);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves the container blank, cleared at the start of the
                // load, and fires no event.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // The interaction listener carries the render result, so it is attached before
                // render() to make sure onRenderSuccess or onRenderFail receives it.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });

    }


    /**
     * 绑定广告事件
     *
     * @param ad
     */
    private void bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (hasBannerEvent) {
                    Map<String, Object> jsons = new HashMap<String, Object>();
                    Map<String, Object> detail = new HashMap<String, Object>();
                    detail.put("code", "0");
                    detail.put("msg", "广告被点击");
                    jsons.put("detail", detail);
                    _component.fireEvent("bannerEvent", jsons);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (hasBannerEvent) {
                    Map<String, Object> jsons = new HashMap<String, Object>();
                    Map<String, Object> detail = new HashMap<String, Object>();
                    detail.put("code", "1");
                    detail.put("msg", "广告被展示");
                    jsons.put("detail", detail);
                    _component.fireEvent("bannerEvent", jsons);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs the elapsed time since render() and forwards the SDK's render error code
                // and message unchanged.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));

                if (hasBannerEvent) {
                    Map<String, Object> jsons = new HashMap<String, Object>();
                    Map<String, Object> detail = new HashMap<String, Object>();
                    detail.put("code", code + "");
                    detail.put("msg", msg);
                    jsons.put("detail", detail);
                    _component.fireEvent("bannerEvent", jsons);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // Clearing before adding keeps the rendered ad as the container's only child, even
                // after reloads.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
            // Ads of any other interaction type get no download listener, so codes 2 and 3 can
            // only come from download ads.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (hasBannerEvent) {
                    Map<String, Object> jsons = new HashMap<String, Object>();
                    Map<String, Object> detail = new HashMap<String, Object>();
                    detail.put("code", "2");
                    detail.put("msg", "点击开始下载");
                    jsons.put("detail", detail);
                    _component.fireEvent("bannerEvent", jsons);
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag lives on the component rather than the ad and is never reset, so code 3
                // is sent at most once per component, even across reloads.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    if (hasBannerEvent) {
                        Map<String, Object> jsons = new HashMap<String, Object>();
                        Map<String, Object> detail = new HashMap<String, Object>();
                        detail.put("code", "3");
                        detail.put("msg", "点击开始下载");
                        jsons.put("detail", detail);
                        _component.fireEvent("bannerEvent", jsons);
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (hasBannerEvent) {
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (hasBannerEvent) {
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (hasBannerEvent) {
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                if (hasBannerEvent) {
                }
            }
        });
    }

    /**
     * Read and set only by onDownloadActive, where it limits the download-active event to a single
     * fire.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words no custom dialog is attached, and the ad keeps whatever dislike
            // handling the SDK applies by default.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(_context, words);
            // Choosing a reason clears the shown ad but does not destroy mTTAd; it is released on
            // the next load or in destroy().
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                    if (hasBannerEvent) {
                        Map<String, Object> jsons = new HashMap<String, Object>();
                        Map<String, Object> detail = new HashMap<String, Object>();
                        detail.put("code", "8");
                        detail.put("msg", "用户移除广告");
                        jsons.put("detail", detail);
                        _component.fireEvent("bannerEvent", jsons);
                    }
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) _context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Selecting a reason removes the ad view and reports code 8; the ad object itself
                // remains in mTTAd.
                mExpressContainer.removeAllViews();
                if (hasBannerEvent) {
                    Map<String, Object> jsons = new HashMap<String, Object>();
                    Map<String, Object> detail = new HashMap<String, Object>();
                    detail.put("code", "8");
                    detail.put("msg", "用户移除广告");
                    jsons.put("detail", detail);
                    _component.fireEvent("bannerEvent", jsons);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling leaves the ad on screen and only reports code 9.
                if (hasBannerEvent) {
                    Map<String, Object> jsons = new HashMap<String, Object>();
                    Map<String, Object> detail = new HashMap<String, Object>();
                    detail.put("code", "9");
                    detail.put("msg", "用户点击取消");
                    jsons.put("detail", detail);
                    _component.fireEvent("bannerEvent", jsons);
                }
            }
        });
    }
}
