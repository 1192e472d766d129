// Stand-in for the Umeng share SDK's ShareAction (not served): hands the share to the system
// share sheet and reports the outcome to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mTitle;
    private String mText;
    private String mTargetUrl;
    private UMImage mImage;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public void share() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{mText, mTargetUrl, mImage == null ? null : mImage.toUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mTitle).putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            mActivity.startActivity(Intent.createChooser(send, mTitle));
        } catch (RuntimeException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        // onResult fires as soon as the chooser opens, whether or not anything is sent, and
        // onCancel is never called; the Umeng SDK reports only after the platform app answers.
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
