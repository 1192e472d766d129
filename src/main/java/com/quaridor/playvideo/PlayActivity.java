/*
 * Opens the video player screen and passes it the video address and the cover image address as
 * intent extras.
 */
package com.quaridor.playvideo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaridor.yab.BaseActivity;

/** Video player: its screen belongs to the larger app. */
public class PlayActivity extends BaseActivity {

    /**
     * Either address may be null; putExtra stores the null as given, and the player then reads
     * null from url or cover_url.
     */
    public static void goToVideoPlayer(Activity activity, View view, String url, String coverUrl) {
        activity.startActivity(new Intent(activity, PlayActivity.class)
                .putExtra("url", url).putExtra("cover_url", coverUrl));
    }
}
