// Stand-in for the ad SDK's template ad. render() makes a plain View of the accepted size, shown
// once it is attached to a window and clicked when it is clicked. It downloads nothing: it keeps
// the download listener and dislike handlers it is handed, so that a user's steps are played
// through them. Once destroyed, its view calls back no more.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeExpressAd {

    public static final int ERROR_RENDER_SIZE = 107;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context mContext;
    private final int mInteractionType;
    private final List<FilterWord> mFilterWords;
    private final float mWidth;
    private final float mHeight;
    private ExpressAdInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private Dialog mDislikeDialog;
    private boolean mDestroyed;

    TTNativeExpressAd(Context context, int interactionType, List<FilterWord> filterWords, float width, float height) {
        mContext = context;
        mInteractionType = interactionType;
        mFilterWords = filterWords;
        mWidth = width;
        mHeight = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * onRenderSuccess or onRenderFail is called before this returns, whereas the real SDK renders
     * the template asynchronously.
     */
    public void render() {
        if (!(mWidth > 0 && mHeight > 0)) {
            mListener.onRenderFail(null, "express view size must be positive", ERROR_RENDER_SIZE);
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        View view = new View(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(mWidth * density), Math.round(mHeight * density)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDestroyed) {
                    mListener.onAdClicked(v, mInteractionType);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (!mDestroyed) {
                    mListener.onAdShow(v, mInteractionType);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        mListener.onRenderSuccess(view, mWidth, mHeight);
    }

    /** Releases the ad: its listeners and dislike handlers are dropped. */
    public void destroy() {
        mDestroyed = true;
        mListener = null;
        mDownloadListener = null;
        mDislikeCallback = null;
        mDislikeDialog = null;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    public List<FilterWord> getFilterWords() {
        return mFilterWords;
    }

    /**
     * The Activity is ignored and no popup is ever shown, unlike the real SDK, which uses it to
     * show its own dislike popup when the user closes the ad.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    public TTAdDislike.DislikeInteractionCallback getDislikeCallback() {
        return mDislikeCallback;
    }

    public void setDislikeDialog(Dialog dialog) {
        mDislikeDialog = dialog;
    }

    public Dialog getDislikeDialog() {
        return mDislikeDialog;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return mDownloadListener;
    }
}
