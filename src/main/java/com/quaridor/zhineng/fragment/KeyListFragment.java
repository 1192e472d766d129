/*
 * Shows one kind of the user's applications in a list. newInstance stores type in the arguments.
 * When online, onCreateView builds the RecyclerView on mList and sends the request with the saved
 * member id and session key. mHandler gets the JSON reply, parses return_data with Gson and
 * refills mList.
 */
package com.quaridor.zhineng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.yab.R;
import com.quaridor.zhineng.adapter.YaoShiJiLuRecyclerViewAdapter;
import com.quaridor.zhineng.bean.YaoshiJiLu;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's applications of one kind ("phone" keys or "face" recognition), as sent by the
 * server's sde/get_my_apply.
 */
public class KeyListFragment extends Fragment {
    /**
     * The adapter keeps this same list, so replies refill it in place rather than assigning a new
     * one.
     */
    private List<YaoshiJiLu> mList = new ArrayList<>();
    private YaoShiJiLuRecyclerViewAdapter mAdapter;

    public static Fragment newInstance(String type, String index) {
        KeyListFragment fragment = new KeyListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView for this cast to work.
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_key_list, container, false);
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new YaoShiJiLuRecyclerViewAdapter(getContext(), mList);
        view.setAdapter(mAdapter);
        // The request is sent on every view creation, so a recreated view fetches the list again.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sde", "get_my_apply");
            map.put("user_id", SharedPreUtils.getString("member_id", getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", getContext()));
            map.put("type", getArguments().getString("type"));
            // mHandler does not check msg.what, so it reads every message it receives as this
            // reply.
            Futil.xutils(Command.TextUrl, map, mHandler, -170);
        } else {
            ToastUtil.show("未连接网络");
        }
        return view;
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the fragment, where the
     * adapter can be told of changes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // Any state other than "1" shows return_data as a message and keeps the current list.
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
                return;
            }
            JSONArray array = json.optJSONArray("return_data");
            // A missing or non-array return_data leaves the old list shown.
            if (array != null) {
                List<YaoshiJiLu> list = new Gson().fromJson(array.toString(), new TypeToken<List<YaoshiJiLu>>() {
                }.getType());
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
