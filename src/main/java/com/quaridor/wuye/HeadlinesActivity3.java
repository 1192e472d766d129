package com.quaridor.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quaridor.bean.HelpBean;
import com.quaridor.control.Futil;
import com.quaridor.lly.LlyReportActivity;
import com.quaridor.my.setup.web.MyWebChromeClient;
import com.quaridor.my.setup.web.MyWebViewClient;
import com.quaridor.view.SetTextSizeView;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.R;

/**
 * Passes itself to both web clients as their callback, so page start, finish and progress events
 * reach the progress bar through the three callback methods below.
 */
public class HeadlinesActivity3 extends BaseActivity implements
        MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {
    /**
     * Holds this activity; the share entries cast it back to Activity for ShareAction and UMImage.
     */
    private Context context;
    private ImageView back, mShare;
    private Dialog selectDialog;
    /**
     * The article parcelled in the "data" extra; onCreate reads its URL at once, and the menu
     * later reads its title, id, URL and cover photo.
     */
    private HelpBean mGuideListBean;
    private String mArticleUrl;
    private WebView webView;
    private boolean jiazaizhong = true;
    /**
     * The share and action menu, rebuilt on every share tap; each menu entry dismisses it before
     * acting.
     */
    private PopupWindow mPopupWindow;
    /**
     * The font-size popup; only showPopZiTi creates it, and the finish button in the panel
     * dismisses it.
     */
    private PopupWindow mTextSizePopup;
    /**
     * Font panel inflated once in onCreate; each showPopZiTi call wraps this same view, with its
     * slider and listeners, in a new popup.
     */
    private View mContentView;

    private ProgressBar mProgressBar;

    /**
     * Reports the outcome of any share started from the menu as a short toast naming the platform:
     * success, failure or cancellation.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {


            Toast.makeText(context, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            Toast.makeText(context, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            Toast.makeText(context, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines3);

        context = this;
        // Read before any listener is set, since the share, report and URL logic all take their
        // values from this bean.
        mGuideListBean = getIntent().getParcelableExtra("data");

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);


        mShare = findViewById(R.id.iv_img_more);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGuideListBean != null) {
                    // The share API instance and platform keys are set right before the menu
                    // opens, so this happens again on every tap of the icon.
                    UMShareAPI.get(context);
                    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    PlatformConfig.setQQZone("123456", "123456");
                    PlatformConfig.setSinaWeibo("12346", "123456");
                    HeadlinesActivity3.this.showPopupWindow();
                }
            }
        });
        webView = (WebView) findViewById(R.id.protocol_meiLin);

        // Inflated with no parent so it can serve as the content of a PopupWindow; the slider and
        // finish button are looked up in it once here.
        mContentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        final SetTextSizeView setTextSizeView = (SetTextSizeView) mContentView.findViewById(R.id.xuanze);
        mContentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成
                mTextSizePopup.dismiss();
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mArticleUrl = mGuideListBean.getArticle_url();
        webView.setWebViewClient(new MyWebViewClient(this));
        // Position 1 maps to NORMAL in the listener below, so the slider's start position matches
        // the text size set on the next line.
        setTextSizeView.setDefaultPosition(1);
         webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        setTextSizeView.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int index) {
                // Index 0 to 3 runs from smallest to largest; any other index leaves the current
                // size as it is.
                switch (index) {
                    case 0:
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 1:
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 2:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 3:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        //设置适应Html5 的一些方法
        settings.setUseWideViewPort(true);
        // Together with the wide viewport above, the page is zoomed out to fit the screen width
        // when it first loads.
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        // NARROW_COLUMNS is applied only from API 19; earlier versions keep the default layout
        // algorithm.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        // setMixedContentMode exists only from API 21, so older versions skip it. With the mode
        // set, https pages may load http images but no http scripts or frames.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The chrome client forwards load progress to updateLoadingProgress.
        webView.setWebChromeClient(new MyWebChromeClient(this));
        //加载url，
        if (mArticleUrl.contains("http")) {
            webView.loadUrl(mArticleUrl.trim());
        } else {
            // Writing the prefixed URL back into mArticleUrl means the copy, browser and refresh
            // handlers see the same form. Because the result then contains "http", their own
            // prefix branches cannot add it a second time.
            mArticleUrl = "http://" + mArticleUrl;
            webView.loadUrl(mArticleUrl.trim());
        }

    }

    /**
     * Builds a new popup around the reused font panel each time, dims the activity to half
     * opacity, shows the popup at the bottom of the content view, and restores full opacity when
     * it is dismissed.
     */
    private void showPopZiTi(View contentView) {

        mTextSizePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置为可点击
        mTextSizePopup.setTouchable(true);
        // 设置点击屏幕其他区域关闭弹窗
        mTextSizePopup.setFocusable(true);

        // With a background drawable set and the popup focusable, taps outside it and the back key
        // dismiss it.
        mTextSizePopup.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);

        // 设置弹出、消失动画效果
        mTextSizePopup.setAnimationStyle(R.style.mypopwindow_anim_style);

        mTextSizePopup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //设置位置
        mTextSizePopup.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        // Attached after showing; it restores opacity however the popup closes, whether by an
        // outside tap, the back key or the finish button.
        mTextSizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history, so the activity closes only when no
        // earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }




    /**
     * Called through the web client when a page starts loading; the bar stays visible until
     * pageFinished hides it.
     */
    @Override
    public void pageStarted(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageFinished(String url) {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Progress from the chrome client, 0 to 100, is applied directly to the bar.
     */
    @Override
    public void updateLoadingProgress(int progress) {

      mProgressBar.setProgress(progress);
    }


    /**
     * 分享
     */
    private void share(final String share_title, final String share_content, final String share_url, final String share_images, View contentView) {
        // share_url is the raw article URL, not the normalised mArticleUrl, so a scheme-less address
        // gets no source label.
        TextView textView = contentView.findViewById(R.id.title01);
//设置网页来源
        String[] split = share_url.split("//");
        if (split.length > 1) {
            String[] split1 = split[1].split("/");
            if (split1.length > 0) {
                textView.setText("网页内容来自" + split1[0]);
            }
        }

        // The WEIXIN entry adds each field only when it is non-empty, while the other platform
        // entries pass all four values as given.
        contentView.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry dismisses the menu first, so the dismiss listener restores the
                // window's opacity before the action runs.
                mPopupWindow.dismiss();
                ShareAction action = new ShareAction((Activity) context);
                action.setPlatform(SHARE_MEDIA.WEIXIN);
                action.setCallback(umShareListener);
                if (!TextUtils.isEmpty(share_title)) {
                    action.withTitle(share_title);
                }
                if (!TextUtils.isEmpty(share_content)) {
                    action.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)) {
                    action.withTargetUrl(share_url);
                }
                if (!TextUtils.isEmpty(share_images)) {
                    action.withMedia(new UMImage((Activity) context, share_images));
                }
                action.share();
            }
        });
        contentView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images)).share();
            }
        });
        contentView.findViewById(R.id.wxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage((Activity) context, share_images)).share();
            }
        });
        contentView.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage((Activity) context, share_images)).share();

            }
        });

        contentView.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images)).share();

            }
        });
        // Copies the same normalised address the WebView loaded, through Futil.copy with this
        // activity as context.
        contentView.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                String url;
                if (mArticleUrl.contains("http")) {
                    url = mArticleUrl.trim();
                } else {
                    mArticleUrl = "http://" + mArticleUrl;
                    url = mArticleUrl.trim();
                }

                Futil.copy(url, context);

            }
        });
        // Hands the address to an activity that handles ACTION_VIEW for that URI, such as a
        // browser.
        contentView.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                Uri content_url;
                if (mArticleUrl.contains("http")) {
                    content_url = Uri.parse(mArticleUrl.trim());
                } else {
                    mArticleUrl = "http://" + mArticleUrl;
                    content_url = Uri.parse(mArticleUrl.trim());
                }
                if (content_url != null) {
                    //设置intent的data属性。
                    intent.setData(content_url);
                    //跳转
                    startActivity(intent);
                }
            }
        });
        contentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Sends the article id, title and raw URL to the report screen, plus the fixed tag
                // value 100.
                context.startActivity(new Intent(context, LlyReportActivity.class).putExtra("id", mGuideListBean.getArticle_id()).putExtra("tip_title", mGuideListBean.getArticle_title()).putExtra("tip_url", mGuideListBean.getArticle_url()).putExtra("tag", 100));
            }
        });
        // Reloads by loading the article address again rather than calling reload, so it returns
        // to the article even after the user has followed links to other pages.
        contentView.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (mArticleUrl.contains("http")) {
                    webView.loadUrl(mArticleUrl.trim());
                } else {
                    mArticleUrl = "http://" + mArticleUrl;
                    webView.loadUrl(mArticleUrl.trim());
                }
            }
        });
        // Closes the menu and opens the font popup on the panel inflated in onCreate.
        contentView.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                showPopZiTi(mContentView);

            }
        });
    }

    /**
     * Inflates a fresh menu on every call, shows it at the bottom with the window dimmed, then
     * binds its entries through share using the bean's fields.
     */
    private void showPopupWindow() {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item, null);

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置为可点击
        mPopupWindow.setTouchable(true);
        // 设置点击屏幕其他区域关闭弹窗
        mPopupWindow.setFocusable(true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);

        // 设置弹出、消失动画效果
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //设置位置
        mPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //分享内容
        String article_title = mGuideListBean.getArticle_title();//标题
        // A blank title becomes a single space rather than an empty string; on WEIXIN the field is
        // then still added, since TextUtils.isEmpty treats a space as non-empty.
        String share_title = TextUtils.isEmpty(article_title) ? " " : article_title;
        // The article title also serves as the share text, with the same single-space fallback.
        String share_content = mGuideListBean.getArticle_title();//内容
        share_content = TextUtils.isEmpty(share_content) ? " " : share_content;
        String share_url = mGuideListBean.getArticle_url();//URL
        // The cover photo URL is passed unchecked; only the WEIXIN entry skips the image when it
        // is empty.
        String share_images = mGuideListBean.getCover_photo();//图片
        share(share_title, share_content, share_url, share_images, contentView);
    }

    /**
     * 当PopupWindow出现的时候，背景变暗
     * 当PopupWindow消失的时候，背景恢复正常
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Setting the window's alpha attribute dims the whole activity; both popups pass 0.5 when
        // shown and 1 on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
