/*
 * Shows one headline article in an embedded WebView, with a bottom action sheet and a text-size
 * sheet. onCreate reads a HeadlinesBean.ReturnDataBean from the "data" intent extra. initView and
 * then initListeners bind the views, configure the WebView and load the article address. The two
 * web clients report loading back through pageStarted, pageFinished and updateLoadingProgress,
 * which drive the progress bar. Tapping the share icon builds the action sheet, whose buttons
 * share through Umeng, copy, open externally, report, reload or open the text-size sheet. Both
 * sheets dim the window to half opacity and restore it when dismissed.
 */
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
import com.quaridor.bean.bean.HeadlinesBean;
import com.quaridor.control.Futil;
import com.quaridor.lly.LlyReportActivity;
import com.quaridor.my.setup.web.MyWebChromeClient;
import com.quaridor.my.setup.web.MyWebViewClient;
import com.quaridor.view.SetTextSizeView;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.R;

/**
 * This activity is the callback target for both MyWebViewClient and MyWebChromeClient, so
 * page-start, page-finish and progress events from the WebView arrive in the three overrides
 * further down.
 */
public class HeadlinesActivity2 extends BaseActivity implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback{

    private ImageView back;
    private WebView webView;
    private ProgressBar mProgressBar;
    private PopupWindow mPopupWindow;
    private PopupWindow mTextSizePopup;
    /**
     * Taken from the "data" extra in onCreate. initListeners reads its URL unconditionally, so the
     * activity must be started with that extra.
     */
    private HeadlinesBean.ReturnDataBean mGuideListBean;
    private ImageView mShare;
    private Context context;
    private View mContentView;
    private Dialog selectDialog;
    private String mArticleUrl;
    private boolean jiazaizhong = true;  //正在加载的标记


    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines2);
        context = this;
        mGuideListBean = getIntent().getParcelableExtra("data");
        // initView must run first, because initListeners attaches a click listener to mShare,
        // which initView looks up.
        initView();
        initListeners();
    }

    /**
     * 数据
     */
    private void initView() {
        mProgressBar = findViewById(R.id.progress_bar);
        mShare = findViewById(R.id.iv_img_more);
    }

    /**
     * 监听与WebView设置
     */
    private void initListeners() {
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no article there is nothing to share, so the tap is ignored.
                if (mGuideListBean != null) {
                    UMShareAPI.get(context);
                    // Platform credentials are registered on every tap, before the sheet is built,
                    // so they are in place before any share button in it can be pressed.
                    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    PlatformConfig.setQQZone("123456","123456");
                    PlatformConfig.setSinaWeibo("12346","123456");
                    showPopupWindow();
                }

            }
        });
        //弹出PopupWindow布局
        mContentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        // The text-size sheet is inflated once and kept in mContentView. Each showPopZiTi call
        // wraps this same view instance in a new PopupWindow.
        SetTextSizeView mTextSize = mContentView.findViewById(R.id.xuanze);
        mContentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button is inside mContentView, which is only shown through showPopZiTi, so
                // mTextSizePopup has always been created by the time it is clicked.
                mTextSizePopup.dismiss();
            }
        });
        webView = findViewById(R.id.protocol_meiLin);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The stored address may still lack a scheme here; it is normalised just before loading at
        // the end of this method.
        mArticleUrl = mGuideListBean.getArticle_url();
        webView.setWebViewClient(new MyWebViewClient(this));
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true); // 启用支持JavaScript
        // Wide viewport plus overview mode make a page built for a wider layout start zoomed out
        // to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        //默认是正常
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Slider positions map to WebView text sizes: 0 gives SMALLER, 1 NORMAL (the default set
        // just above), 2 LARGER and 3 LARGEST. Any other value leaves the size unchanged. The
        // change applies to the page already shown.
        mTextSize.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int point) {
                switch (point) {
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
        if (Build.VERSION.SDK_INT >= 21) {
            // An https page may load http images but no http scripts or frames. The API check is
            // needed because this method only exists from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The chrome client feeds updateLoadingProgress, and the view client set earlier feeds
        // pageStarted and pageFinished.
        webView.setWebChromeClient(new MyWebChromeClient(this));
        //加载url
        if (mArticleUrl.contains("http")) {
            webView.loadUrl(mArticleUrl.trim());
        } else {
            mArticleUrl = "http://" + mArticleUrl;
            webView.loadUrl(mArticleUrl.trim());
        }
    }


    /**
     * 显示字体大小
     */
    private void showPopZiTi(View view) {
        // A new window is created on every call. It spans the full width, is as tall as its
        // content, and is later anchored to the bottom of the content area.
        mTextSizePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextSizePopup.setTouchable(true);
        mTextSizePopup.setFocusable(true);
        // A non-null background is what lets a focusable PopupWindow close on an outside touch or
        // the back key on older platform versions.
        mTextSizePopup.setBackgroundDrawable(new BitmapDrawable());
        //设置背景透明度
        backgroundAlpha(0.5f);
        //设置动画效果
        mTextSizePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        mTextSizePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置好参数之后再show
        mTextSizePopup.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        mTextSizePopup.setOnDismissListener(new poponDismissListener());
    }

    //退出当前Activity
    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void pageStarted(String url) {
        // The bar is shown on each page start, including link navigation inside the article.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageFinished(String url) {
        // Hidden again when loading ends.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateLoadingProgress(int newProgress) {
        // The value from the chrome client goes straight to the bar without scaling.
        mProgressBar.setProgress(newProgress);
    }

    /**
     * 三方分享
     */

    private void share(final String share_title, final String share_content, final String share_url, final String share_images, View view) {
        TextView textView = view.findViewById(R.id.title01);
        String[] split1 = share_url.split("//");
        if (split1.length > 1) {
            String[] split = split1[1].split("/");
            if (split.length > 0)
                textView.setText("网页内容来自" + split[0]);
        }
        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button dismisses the sheet first, which also restores window opacity
                // through poponDismissListener.
                mPopupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);//传入平台
                shareAction.setCallback(umShareListener);//回调监听器
                // Only this button skips empty fields. The other four pass every field as is.
                // Title and text are never empty here because showPopupWindow replaces them with a
                // space, so only the URL and image checks can differ.
                if (!TextUtils.isEmpty(share_title)) {
                    shareAction.withTitle(share_title);
                }
                if (!TextUtils.isEmpty(share_content)) {
                    shareAction.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)) {
                    shareAction.withTargetUrl(share_url);
                }
                if (!TextUtils.isEmpty(share_images)) {
                    // The cover photo string is turned into the image attached to the share.
                    UMImage image = new UMImage((Activity) context, share_images);
                    //缩略图
                    shareAction.withMedia(image);
                }
                shareAction.share();
            }
        });


        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // QQ and Qzone build their image from the Context field, the WeChat-style buttons
                // from the same object cast to Activity.
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        view.findViewById(R.id.wxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();
            }
        });
        view.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();
            }
        });
        view.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        /**
         * 复制
         */
        view.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                String copyUrl;
                //复制视频url到粘贴板
                if (mArticleUrl.contains("http")) {
                    copyUrl = mArticleUrl.trim();
                } else {
                    mArticleUrl = "http://" + mArticleUrl;
                    copyUrl = mArticleUrl.trim();
                }
                Futil.copy(copyUrl, context);
            }
        });
        /**
         * 浏览器
         */
        view.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri;
                // The external app receives the normalised article address, not whatever page the
                // WebView has since navigated to.
                if (mArticleUrl.contains("http")) {
                    uri = Uri.parse(mArticleUrl.trim());
                } else {
                    mArticleUrl = "http://" + mArticleUrl;
                    uri = Uri.parse(mArticleUrl.trim());
                }
                if (uri != null) {
                    intent.setData(uri);
                    startActivity(intent);
                }

            }
        });
        /**
         * 举报
         */
        view.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                // The report screen receives the bean's original URL rather than the normalised
                // mArticleUrl, along with the article id, the title and tag 100.
                context.startActivity(new Intent(context, LlyReportActivity.class)
                        .putExtra("id",mGuideListBean.getArticle_id())
                        .putExtra("tip_title", mGuideListBean.getArticle_title())
                        .putExtra("tip_url", mGuideListBean.getArticle_url())
                        .putExtra("tag",100));
            }
        });
        /**
         * 刷新
         */
        view.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                //加载url
                if (mArticleUrl.contains("http")) {
                    // Reload goes back to the article address, so after following links inside the
                    // page it returns to the article rather than refreshing the current page.
                    webView.loadUrl(mArticleUrl.trim());
                } else {
                    mArticleUrl = "http://" + mArticleUrl;
                    webView.loadUrl(mArticleUrl.trim());
                }
            }
        });
        /**
         * 字体大小
         */
        view.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters here. Dismissing the action sheet restores full opacity, and
                // showPopZiTi then dims the window again. Reversing the two would leave the window
                // undimmed while the text-size sheet is open.
                mPopupWindow.dismiss();
                showPopZiTi(mContentView);
            }
        });
    }

    // umeng分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        // One listener instance is shared by all five share buttons. Each outcome shows a short
        // toast that includes the platform value.
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A fresh sheet view and window are built on every tap, so share() rewires all button
     * listeners each time and mPopupWindow is replaced.
     */
    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head_item, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置背景透明度
        backgroundAlpha(0.5f);
        //设置动画效果
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置好参数之后再show
        mPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        String share_title = mGuideListBean.getArticle_title();
        // The share text reuses the title; the bean's other text fields are not used.
        String share_content = mGuideListBean.getArticle_title();
        String share_url = mGuideListBean.getArticle_url();
        String share_images = mGuideListBean.getCover_photo();
        // Empty title or text becomes a single space, so every share button receives a non-empty
        // value for both.
        if (TextUtils.isEmpty(share_title)) {
            share_title = " ";
        }
        if (TextUtils.isEmpty(share_content)) {
            share_content = " ";
        }
        share(share_title, share_content, share_url, share_images, view);
    }

    /**
     * Sets the opacity of the whole activity window: 0.5 while a sheet is showing and 1 when it
     * closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    // 弹窗关闭时恢复背景透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Shared by both sheets, so closing either one brings the window back to full opacity.
            backgroundAlpha(1f);
        }
    }

}
