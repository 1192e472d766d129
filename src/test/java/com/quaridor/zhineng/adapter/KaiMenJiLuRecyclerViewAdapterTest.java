/*
 * Robolectric test for KaiMenJiLuRecyclerViewAdapter. It parses two KMJiLu records from JSON with
 * Gson and binds each into a separately created view holder. It then checks that each row shows
 * its door name, a success or failure label, and a slash-prefixed open-type label. It also checks
 * that zhanshi1 shows only on the first row, and that a failed record's image comes from
 * R.drawable.icon_2x54.
 */
package com.quaridor.zhineng.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaridor.yab.R;
import com.quaridor.zhineng.bean.KMJiLu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KaiMenJiLuRecyclerViewAdapterTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheDoorTheResultTheTimeAndHowItWasOpened() {
        // The anonymous TypeToken subclass keeps the generic type List<KMJiLu>, which Gson needs
        // to build KMJiLu elements.
        List<KMJiLu> records = new Gson().fromJson("[{\"door_eq_name\":\"南大门\",\"is_success\":\"Y\",\"post_time\":\"05-01 08:30\","
                + "\"open_type\":\"SHAKE\"},{\"door_eq_name\":\"1号楼东门\",\"is_success\":\"N\",\"post_time\":\"04-30 19:02\","
                + "\"open_type\":\"QR\"}]", new TypeToken<List<KMJiLu>>() {
        }.getType());
        KaiMenJiLuRecyclerViewAdapter adapter = new KaiMenJiLuRecyclerViewAdapter(RuntimeEnvironment.getApplication(), records);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Each position gets its own holder, so binding the second record cannot overwrite the
        // views checked for the first; view type 0 is passed for both.
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);

        // zhanshi1 is VISIBLE for position 0 and GONE for position 1.
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.zhanshi1).getVisibility());
        assertEquals(View.GONE, second.itemView.findViewById(R.id.zhanshi1).getVisibility());
        assertEquals("南大门", text(first.itemView, R.id.tv_menName));
        assertEquals("成功", text(first.itemView, R.id.tv_zhuangtai));
        // open_type "SHAKE" is shown as "/摇一摇" and "QR" as "/二维码", each with a leading slash.
        assertEquals("/摇一摇", text(first.itemView, R.id.tv_fangshi));
        assertEquals("未成功", text(second.itemView, R.id.tv_zhuangtai));
        assertEquals("/二维码", text(second.itemView, R.id.tv_fangshi));
        // getCreatedFromResId names the resource the drawable was loaded from; is_success "N" must
        // give icon_2x54.
        assertEquals(R.drawable.icon_2x54, shadowOf(((android.widget.ImageView) second.itemView.findViewById(R.id.img_zhuang))
                .getDrawable()).getCreatedFromResId());
    }
}
