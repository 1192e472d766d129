/*
 * Tests for HeadlinesActivity2, an article screen built from a HeadlinesBean passed in the "data"
 * extra. open fills the bean and returns the article's WebView. menu clicks iv_img_more and
 * returns the content view of the latest popup window. Each test opens the menu, taps one entry
 * and checks the effect: a share whose send intent is carried in EXTRA_INTENT, a clipboard copy, a
 * browser intent, a reload, the report screen or a text size popup.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.bean.bean.HeadlinesBean;
import com.quaridor.lly.LlyReportActivity;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesActivity2Test {
    private static final String URL = "https://news.example.com/a/501";
    /**
     * Set by open; menu and the assertions on started intents read it.
     */
    private Activity article;

    /** As the home tab's headline list opens it. */
    private WebView open(String url) {
        HeadlinesBean.ReturnDataBean bean = new HeadlinesBean.ReturnDataBean();
        bean.setArticle_id("501");
        bean.setArticle_title("端午节社区活动");
        bean.setArticle_url(url);
        bean.setCover_photo("https://img.example.com/501.png");
        article = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), HeadlinesActivity2.class).putExtra("data", bean));
        // protocol_meiLin is the id of the article's WebView in the layout.
        return article.findViewById(R.id.protocol_meiLin);
    }

    private View menu() {
        article.findViewById(R.id.iv_img_more).performClick();
        // Each call clicks the more button again. Tests therefore call menu before every entry
        // rather than reusing one popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void articleLoadsWithHttpAddedWhereTheLinkHasNoScheme() {
        WebView page = open("news.example.com/a/502");
        assertEquals("http://news.example.com/a/502", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // JavaScript is on, and mixed content uses compatibility mode.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());
    }

    @Test
    public void shareNamesTheSourceAndGoesToThePickedPlatform() {
        open(URL);
        View menu = menu();
        // title01 names only the host part of the article's URL after its fixed prefix.
        assertEquals("网页内容来自news.example.com", ((TextView) menu.findViewById(R.id.title01)).getText().toString());
        menu.findViewById(R.id.wxq).performClick();

        // The started intent carries the actual send intent in EXTRA_INTENT. Its text contains the
        // URL and its subject is the article title.
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
        assertEquals("端午节社区活动", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The toast names the platform tapped, and the menu popup closes after sharing.
        assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void linkToolsCopyOpenInTheBrowserAndReload() {
        WebView page = open(URL);
        menu().findViewById(R.id.fuzhi).performClick();
        ClipboardManager clip = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clip.getPrimaryClip().getItemAt(0).getText().toString());

        menu().findViewById(R.id.liulanqi).performClick();
        Intent browser = shadowOf(article).getNextStartedActivity();
        // liulanqi starts an ACTION_VIEW intent whose data is the article URL.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());

        // Loading about:blank first means the next check passes only if shuaxin loads the article
        // URL again.
        page.loadUrl("about:blank");
        menu().findViewById(R.id.shuaxin).performClick();
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void reportOpensTheReportScreenWithTheArticle() {
        open(URL);
        menu().findViewById(R.id.jubao).performClick();
        Intent report = shadowOf(article).getNextStartedActivity();
        assertEquals(LlyReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("501", report.getStringExtra("id"));
        assertEquals("端午节社区活动", report.getStringExtra("tip_title"));
        assertEquals(URL, report.getStringExtra("tip_url"));
        // The report screen gets the article id, title and URL, along with a tag of 100.
        assertEquals(100, report.getIntExtra("tag", 0));
    }

    @Test
    public void textSizeSliderSetsThePageTextSize() {
        WebView page = open(URL);
        menu().findViewById(R.id.ziti).performClick();
        PopupWindow sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View slider = sizes.getContentView().findViewById(R.id.xuanze);
        // The slider is laid out 400 wide, so a tap at x=395, near its right end, selects the top
        // step, LARGEST.
        slider.layout(0, 0, 400, 72);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 395, 40, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 395, 40, 0));
        assertEquals(WebSettings.TextSize.LARGEST, page.getSettings().getTextSize());

        // wancheng closes the text size popup.
        sizes.getContentView().findViewById(R.id.wancheng).performClick();
        assertFalse(sizes.isShowing());
    }
}
