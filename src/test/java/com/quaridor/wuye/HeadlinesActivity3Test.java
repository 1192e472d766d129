package com.quaridor.wuye;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quaridor.AppRun;
import com.quaridor.bean.HelpBean;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesActivity3Test {
    @Test
    public void helpArticleLoadsAndSharesToQq() {
        HelpBean bean = new HelpBean();
        bean.setArticle_id("77");
        bean.setArticle_title("如何报修");
        bean.setArticle_url("help.example.com/77");
        Activity article = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), HeadlinesActivity3.class).putExtra("data", bean));
        WebView page = article.findViewById(R.id.protocol_meiLin);
        assertEquals("http://help.example.com/77", shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());

        article.findViewById(R.id.iv_img_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qq).performClick();
        // The send intent sits inside the started intent's EXTRA_INTENT. The text is checked with
        // contains because it holds more than the link.
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("help.example.com/77"));
        // The toast names the platform tapped, followed by 分享成功啦.
        assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
    }
}
