/*
 * Lets the user pick a building from the list for the community whose id is stored under
 * "Village_id" in shared preferences. onCreate stops early when that id is empty. Otherwise it
 * sets up the views and the progress dialog, then posts a request through Futil.xutils; the JSON
 * reply comes back to mHandler with what code -28. A state of 1 fills the adapter with beans
 * pairing each building number with its id, or forwards to NoVillageInformationActivity when the
 * array is empty. Typing in the search box narrows the list, and tapping an item stores the
 * building id and number and opens Unit_numberActivity.
 */
package com.quaridor.loginactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaridor.adapter.BulidingNumberAdapter;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.my.personalinformation.NoVillageInformationActivity;
import com.quaridor.my.personalinformation.PerfectVillageActivity;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//楼号
public class BuildingNumberActivity extends Activity implements View.OnClickListener {
	private EditText et_search;
	private ListView listView;
	private TextView quxiao;
	private List<BulidingNumberBean> SourceDateList; // 存放数据集合
	private String[] resultName = null; // 楼号名称
	private String[] resuilt_id = null; // 楼号id
	private BulidingNumberAdapter adapter;
	private ProgressDialog dialogC;
	private String buildingNo; // 每个item中填充的数据
	private String buildingId; // 每个item中填充的id
	private String Village_id; //小区id
	// 初始化控件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_personal_information_bulidingactivity);
		// Read first because submitData sends it as community_id; an empty value ends the activity
		// before initview, so no listener or dialog is ever created.
		Village_id=SharedPreUtils.getString("Village_id", "", BuildingNumberActivity.this);
		if(TextUtils.isEmpty(Village_id)){
			ToastUtil.show("未选择小区");
			finish();
			// The return keeps the rest of onCreate from running after finish(), which only
			// schedules the activity's end.
			return;
		}
		initview();
		initDialog();
		initListView();
		// Must follow initDialog, because submitData calls dialogC.show().
		submitData();
	}
	
	//初始化listview
	private void initListView() {
		// 设置条目点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the adapter's current list, which may be a filtered subset, so
				// the bean is read from the adapter rather than from SourceDateList.
				buildingNo = ((BulidingNumberBean) adapter.getItem(position)).getBuilding_no();
				buildingId = ((BulidingNumberBean) adapter.getItem(position)).getBuilding_id();
				// The choice is kept in shared preferences rather than in the Intent, and finish()
				// removes this screen from the back stack.
				SharedPreUtils.putString("building_id", buildingId, BuildingNumberActivity.this);
				SharedPreUtils.putString("building_no", buildingNo, BuildingNumberActivity.this);
				startActivity(new Intent(BuildingNumberActivity.this,Unit_numberActivity.class));
				finish();
			}
		});
	}
	
	private void initview() {
		quxiao = (TextView) findViewById(R.id.Building_quxiao);
		et_search = (EditText) findViewById(R.id.Search_et_search);
		listView = (ListView) findViewById(R.id.Search_country_lvcountry);
		quxiao.setOnClickListener(this);
		findViewById(R.id.Building_back).setOnClickListener(this);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// adapter stays null until a state 1 reply with at least one building arrives, so
				// typing before then filters nothing.
				if (adapter != null) {
					filterData(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Cancel opens PerfectVillageActivity with state "2" and leaves this screen running; only
		// back finishes it.
		case R.id.Building_quxiao:
			startActivity(new Intent(BuildingNumberActivity.this,
					PerfectVillageActivity.class).putExtra("state", "2"));
			break;
		case R.id.Building_back:
			finish();
			break;
		}

	}

	/**
	 * Pairs the two arrays by index. ids must be at least as long as numbers.
	 */
	private List<BulidingNumberBean> filledData(String[] numbers,String ids[]) {
		// Example: numbers {"1","2"} and ids {"a","b"} give two beans, 1/a then 2/b, in array
		// order.
		List<BulidingNumberBean> mSortList = new ArrayList<BulidingNumberBean>();
		for (int i = 0; i < numbers.length; i++) {
			BulidingNumberBean sortModel = new BulidingNumberBean();
			sortModel.setBuilding_no(numbers[i]);
			sortModel.setBuilding_id(ids[i]);
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	// 处理楼号列表的返回结果
	Handler mHandler = new Handler() {
		// Only what == -28, the code submitData passes, is handled; msg.obj is cast to JSONObject
		// before that check.
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			if (msg.what == -28) {
				try {
					// Dismissed before the state is read, so the spinner closes even when parsing
					// throws or the state is unhandled.
					if (dialogC.isShowing()) {
						dialogC.dismiss();
					}
					int msg_code = json.getInt("state");// 解析json数据
					switch (msg_code) {
					case 1:
						JSONArray jsonArray = json.getJSONArray("return_data");
						// Both arrays are sized from the same JSON array so they stay aligned by
						// index for filledData.
						resultName = new String[jsonArray.length()];
						resuilt_id = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonT = jsonArray.getJSONObject(i);
							resultName[i]= jsonT.getString("building_no");
							resuilt_id[i]= jsonT.getString("building_id");
							System.out.println(resultName[i]);
						}
						// A successful reply with an empty return_data is treated like a missing
						// community and forwards to NoVillageInformationActivity.
						if (resultName.length <= 0) {
							ToastUtil.show("没有找到您查找的小区，跳转至我去完善");
							System.out.println("没有找到您查找的小区，跳转至我去完善");
							Intent intent = new Intent(BuildingNumberActivity.this,NoVillageInformationActivity.class);
							intent.putExtra("state", "2");
							startActivity(intent);
							finish();
						} else {
							SourceDateList = filledData(resultName,resuilt_id);
							adapter = new BulidingNumberAdapter(BuildingNumberActivity.this, SourceDateList);
							listView.setAdapter(adapter);
							dialogC.dismiss();
						}
						break;
					case 0:
						// State 0 clears the stored building number, room number and unit number
						// before forwarding.
						SharedPreUtils.putString("building_no", "", BuildingNumberActivity.this);
						SharedPreUtils.putString("room_number", "", BuildingNumberActivity.this);
						SharedPreUtils.putString("unit_number", "", BuildingNumberActivity.this);
						startActivity((new Intent(BuildingNumberActivity.this, NoVillageInformationActivity.class)).putExtra("state", "2"));
						finish();
						break;
					// Any other state leaves the screen as it is, with the dialog already closed.
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	// 获取小区的楼号列表
	private void submitData() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("m", "ml_api");
		params.put("f", "community");
		params.put("a", "building");  
		params.put("app_id", "YOUR_APP_ID"); 
		params.put("app_secret", "YOUR_APP_SECRET"); 
		// The token comes from Encrypt.getString over the same m, f and a values placed in the
		// map.
		params.put("access_token", Encrypt.getString("ml_api","community","building")); 
		params.put("community_id", Village_id);
		System.out.println("我是楼号map====="+params);
		// -28 becomes msg.what in mHandler; the dialog is shown after the request is handed off.
		Futil.xutils(Command.TextUrl, params, mHandler, -28);
		dialogC.show();
	}
	// 初始化dialog
	public void initDialog() {
		dialogC = new ProgressDialog(this);// 圆形进度条
		dialogC.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The back key can cancel the dialog, but a touch outside it cannot.
		dialogC.setCancelable(true);
		dialogC.setCanceledOnTouchOutside(false);
		dialogC.setMessage("正在获取信息，请稍候！");
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<BulidingNumberBean> filterDateList = new ArrayList<BulidingNumberBean>();
		// An empty filter restores the full SourceDateList itself rather than a copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (BulidingNumberBean sortModel : SourceDateList) {
				String name = sortModel.getBuilding_no();
				// Plain case-sensitive substring match: the filter "1" keeps "1", "10" and "21".
				if (name.indexOf(filterStr.toString()) != -1
						) {
					filterDateList.add(sortModel);
				}
			}
		}
		// updateListView replaces the adapter's data, so later item clicks index into the filtered
		// list.
		adapter.updateListView(filterDateList);
	}

}
