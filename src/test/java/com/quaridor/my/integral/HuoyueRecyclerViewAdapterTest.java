/*
 * Checks that HuoyueRecyclerViewAdapter marks rank. Four rows are parsed with Gson and bound in a
 * bare activity's RecyclerView, which is measured and laid out at 480 by 800 so all four children
 * exist. The first row then shows a medal image with its number hidden, and the fourth shows its
 * rank number with the image hidden.
 */
package com.quaridor.my.integral;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaridor.AppRun;
import com.quaridor.bean.bean.IntegralRanKingBean;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuoyueRecyclerViewAdapterTest {
    @Test
    public void firstThreeGetMedalsAndTheRestTheirRank() {
        // A TypeToken subclass keeps the generic list type, which Gson needs to build the nested
        // bean list.
        List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> rows = new Gson().fromJson(
                "[{\"nick_name\":\"张三\",\"integral\":\"900\"},{\"nick_name\":\"李四\",\"integral\":\"800\"},"
                        + "{\"nick_name\":\"王五\",\"integral\":\"700\"},{\"nick_name\":\"赵六\",\"integral\":\"600\"}]",
                new TypeToken<List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean>>() { }.getType());
        Activity activity = AppRun.build(Activity.class).get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new HuoyueRecyclerViewAdapter(activity, rows));
        activity.setContentView(list);
        // RecyclerView only creates child views during layout; the 800 px height must fit four
        // rows for getChildAt(3) to exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View first = list.getChildAt(0);
        assertEquals(R.drawable.jf_icon_18, shadowOf(((ImageView) first.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.num).getVisibility());
        assertEquals("900", ((TextView) first.findViewById(R.id.tv_hyd_nub)).getText().toString());
        View fourth = list.getChildAt(3);
        // The rank text is the position plus one: position 3 shows "4".
        assertEquals("4", ((TextView) fourth.findViewById(R.id.num)).getText().toString());
        assertEquals(View.INVISIBLE, fourth.findViewById(R.id.image).getVisibility());
        assertEquals("赵六", ((TextView) fourth.findViewById(R.id.name)).getText().toString());
    }
}
