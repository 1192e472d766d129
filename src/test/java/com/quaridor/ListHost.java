/*
 * Gives adapter tests a screen to render into. An empty Activity is built through AppRun, so it is
 * closed after the test. Gson reads the rows into a typed List, and the ListView and RecyclerView
 * hosts are laid out at once so their rows exist as children.
 */
package com.quaridor;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;


import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

/** Holds a list part as a screen would: a plain activity showing the list, rows parsed from a reply's JSON array. */
public class ListHost {
    public static Activity activity() {
        return AppRun.build(Activity.class).get();
    }

    public static <T> List<T> rows(String json, Class<T> type) {
        // getParameterized builds List<type> at runtime, which a Class alone cannot express. Gson
        // reads leniently, so single quotes and unquoted keys are accepted.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static ListView list(Activity activity, ListAdapter adapter) {
        ListView view = new ListView(activity);
        view.setAdapter(adapter);
        return show(activity, view);
    }

    public static RecyclerView recycler(Activity activity, RecyclerView.Adapter adapter) {
        RecyclerView view = new RecyclerView(activity);
        // A RecyclerView lays out no rows without a layout manager, so one is set before the
        // adapter.
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        return show(activity, view);
    }

    /** Lays the list out again (after a tap that changes rows). */
    public static <V extends View> V show(Activity activity, V view) {
        // A view already inside a row, such as a nested RecyclerView, is only measured and laid
        // out again in place.
        if (view.getParent() == null) {
            activity.setContentView(view);
        }
        // An exact 1080 by 4000 box, tall enough that the few rows each test uses are all laid out
        // as children.
        view.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
