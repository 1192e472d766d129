/*
 * A city chooser. It loads hot cities and other cities from local DAOs, lists them through
 * CityAdapter after sorting with PinyinComparator2, and lets the user jump by side-bar letter or
 * filter by typing. The activity registers as MyMessageReceiver's listener and starts the location
 * client. When Receiver() is called it reads lat1/lng1 from shared preferences and sends a gps2add
 * request, whose -21 reply, when its state is 1, shows the located city in xianshidingwei.
 * Choosing the located city or a list item resolves its region id by name through getcity_id,
 * stores the name and id in preferences, and opens YanZhengVillageActivity.
 */
package com.quaridor.loginactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaridor.adapter.CityAdapter;
import com.quaridor.bean.HotCity_Dao;
import com.quaridor.bean.OtherCity_Dao;
import com.quaridor.bean.bean.HotCity;
import com.quaridor.bean.bean.OtherCity;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.my.personalinformation.CityBean;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.sortlistview.CharacterParser;
import com.quaridor.sortlistview.ClearEditText;
import com.quaridor.sortlistview.PinyinComparator2;
import com.quaridor.sortlistview.SideBar;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.JSON.AutoProvinceCity;
import com.quaridor.yab.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCity1Activity extends BaseActivity implements
		MyMessageReceiver.OnMessage {
	private ListView sortListView; // ListView是按住字母进行过滤联系人的
	private SideBar sideBar; // 右侧A-Z的返回索引
	private TextView dialog; // 触摸字母时的提示框
	private CharacterParser characterParser; // 用来解析成汉语拼音集合
	private PinyinComparator2 pinyinComparator; // 按拼音排序
	private ClearEditText mClearEditText; // 搜索框
	private ProgressDialog dialogC;// 加载等待
	private List<CityBean> SourceDateList; // 存放数据集合
	private String[] hotCity; // 热门城市名称
	private List<OtherCity> data=new ArrayList<OtherCity>(); //地理位置数据
	private CityAdapter adapter; // 适配器
	private String city_id; // 选中城市的id
	private String cityName; // 选中城市的名称
	private Context context; //当前的activity
	private String district; // 定位到的区县
	private TextView xianshidingwei; // 显示定位到的城市
	private TextView request; // 重新定位 
	private String lat1; // 纬度
	private String lng1; // 经度
	private double longitude; //设置经度
	private double latitude; //设置纬度
	AppcationHome myapp;  //定位
	private ImageView back; // 返回按钮
	private String city; //表示的城市
	HotCity_Dao HDao; // 获取热门城市
	OtherCity_Dao ODao; // 获取其他城市
	private String showLocationCity;  //显示地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_personal_information_city);

		// Created before getCity and getHotCity, which query through them.
		HDao = new HotCity_Dao(this);
		ODao = new OtherCity_Dao(this);

		myapp = AppcationHome.getInstance();
		
		// Both lists must be loaded before initViews, which builds the adapter from them. On a
		// query error a list stays empty.
		data=getCity();//获取其他城市
		hotCity=getHotCity();//获取热门城市

		// Registers this activity as the receiver's listener; its Receiver() callback is what
		// starts the address lookup.
		MyMessageReceiver.setOnMessage(this);
		initViews();
		initDialog();
		// The location client starts at creation; the request button starts it again later.
		myapp.client.start();
	}

	private void initViews() {
		// context is used by the preference calls in the click listeners and in Receiver().
		context = this;
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator2();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		((TextView) findViewById(R.id.sao)).setText("");
		sideBar.setTextView(dialog);
		xianshidingwei = (TextView) findViewById(R.id.xianshidingwei);
		// 点击选择定位到的城市
		xianshidingwei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// city is only assigned by a state 1 location reply in mHandler.
				cityName = city;
				city_id = getcity_id(cityName);
				// Within this class only this path sets isAutoLocation to true; choosing from the
				// list leaves it unchanged.
				SharedPreUtils.putBoolean("isAutoLocation", true, context);
				SharedPreUtils.putString("cityNmamw", cityName, context);
				SharedPreUtils.putString("city_id", city_id, context);
				startActivity(new Intent(ChangeCity1Activity.this,YanZhengVillageActivity.class));
				finish();
			}
		});
		request = (TextView) findViewById(R.id.request);
		request.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 显示定位城市
				dialogC.show();
				myapp.client.start();// 发起定位
			}
		});
		// 返回
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no entry has that letter, so the list keeps its scroll position.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		// 设置条目点击监听
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 用户选择了其他城市
				cityName = ((CityBean) adapter.getItem(position)).getCity();
				city_id = getcity_id(cityName);
				// The list path checks the network first; without it nothing is stored and the
				// screen stays open.
				if (Futil.isNetworkConnected()) {
					SharedPreUtils.putString("cityNmamw", cityName, context);
					SharedPreUtils.putString("city_id", city_id, context);
					startActivity(new Intent(ChangeCity1Activity.this,
							YanZhengVillageActivity.class));
					finish();
				} else {
					ToastUtil.show("请检查网络连接");
				}
			}
		});

		// 根据a-z进行排序源数据
		SourceDateList = filledData(data);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new CityAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 根据输入的内容查询数据
				filterData(s.toString());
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

	/**
	 * 为ListView填充数据
	 * 
	 * @param cities
	 * @return
	 */
	private List<CityBean> filledData(List<OtherCity> cities) {
		List<CityBean> mSortList = new ArrayList<CityBean>();
		// 热门城市排在最前
		for (int i = 0; i < hotCity.length; i++) {
			CityBean sortModel = new CityBean();
			sortModel.setCity(hotCity[i]);
			sortModel.setSortLetters("*");
			mSortList.add(sortModel);
		}
		//填充数据
		for (int i = 0; i < cities.size(); i++) {
			CityBean sortModel = new CityBean();
			OtherCity city=cities.get(i);
			sortModel.setCity(city.getRegion_name());
			// Other cities use the letter stored with them in the database, not one computed here.
			sortModel.setSortLetters(city.getLetter());
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<CityBean> filterDateList = new ArrayList<CityBean>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses SourceDateList itself, which the sort below then reorders in
			// place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CityBean sortModel : SourceDateList) {
				String name = sortModel.getCity();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 处理定位结果,获取当前的位置
	 * */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// what 1 is only printed; every other code is treated as a JSONObject reply.
			if (msg.what == 1) {
				System.out.println("我是什么" + msg.obj);
			} else {
				JSONObject json = (JSONObject) msg.obj;
				if (msg.what == -21) {
					//获取定位
					try {
						int msg_code = json.getInt("state");// 解析json数据
						switch (msg_code) {
						case 1:
							String returnData = json.getString("return_data");
							Gson gson = new Gson();
							// return_data holds a JSON string that Gson maps to AutoProvinceCity;
							// district is kept but only city is displayed.
							AutoProvinceCity location = gson.fromJson(returnData, AutoProvinceCity.class);
							district = location.getDistrict();
							city = location.getCity();
							//显示定位的地址
							showLocationCity=city;
							xianshidingwei.setText(showLocationCity);
							// Enabling the label lets a tap select the located city.
							xianshidingwei.setEnabled(true);
							dialogC.dismiss();
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};

	/**
	 * Builds the gps2add request from lat1 and lng1, which Receiver() sets just before calling
	 * this.
	 */
	private void sumbitData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// m代表调用的哪一个模块，f代表具体调用该模块中的哪个分块，a代表具体执行的方法，参数以实际的为例
		map.put("m", "ml_api");
		map.put("f", "region");
		map.put("a", "gps2add");

		map.put("app_id", "YOUR_APP_ID"); 

		map.put("app_secret", "YOUR_APP_SECRET"); 

		map.put("access_token", Encrypt.getString("ml_api","region","gps2add")); 

		map.put("gps_lng", lng1);  //地理位置标识
		map.put("gps_lat", lat1);  //地理位置标识
		// -21 becomes msg.what in mHandler.
		Futil.xutils(Command.TextUrl, map, mHandler, -21);
	}

	private String[] getHotCity() {
		String[] data = new String[0];
		List<HotCity> list = null;
		try {
			// Returns an empty array if the query throws.
			list = HDao.queryAll();
			data = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				data[i] = list.get(i).getRegion_name();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}

	private List<OtherCity> getCity() {
		// Starts non-null so a query exception still returns an empty list.
		List<OtherCity> Olist = new ArrayList<OtherCity>();
		try {
			Olist = ODao.queryAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return Olist;
	}

	/**
	 * Searches other cities first, then hot cities, and returns the first region_id whose name
	 * equals city; it returns null when nothing matches or both queries throw, and each call runs
	 * queryAll again.
	 */
	private String getcity_id(String city) {
		List<OtherCity> Olist = null;
		List<HotCity> Hlist = null;
		try {
			Olist = ODao.queryAll();
			for (int i = 0; i < Olist.size(); i++) {
				if (city.equals(Olist.get(i).getRegion_name())) {
					return Olist.get(i).getRegion_id();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			Hlist = HDao.queryAll();
			for (int i = 0; i < Hlist.size(); i++) {
				if (city.equals(Hlist.get(i).getRegion_name())) {
					return Hlist.get(i).getRegion_id();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	//初始化dialog
	public void initDialog() {
		dialogC = new ProgressDialog(this);// 圆形进度条
		dialogC.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogC.setCancelable(true);
		dialogC.setCanceledOnTouchOutside(false);
		dialogC.setMessage("正在获取信息，请稍候！");
	}
	@Override
	public void Receiver() {
		// Coordinates default to "" when they are missing from preferences.
		lat1=SharedPreUtils.getString("lat1", "",context);
		lng1=SharedPreUtils.getString("lng1", "", context);
		sumbitData();
	}
	@Override
	public void Receiver(Context context, Intent intent) {
		
	}

	@Override
	public void dengluReceiver(Context context, Intent intent) {
		
	}

}
