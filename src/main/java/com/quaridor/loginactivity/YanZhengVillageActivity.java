/*
 * Lets the user pick a residential community for the city id stored in shared preferences, then
 * stores the chosen name and id and opens BuildingNumberActivity. Three requests (by city id, by
 * location and by typed text) go through Futil.xutils to Command.TextUrl, and their JSON replies
 * come back to mHandler, told apart by the codes -23, -22 and -24. Each reply rebuilds the shared
 * SourceDateList and either creates the HomeAdapter or pushes the list into it. Search history
 * kept in HistorySearchVillage_Dao is shown when the box has focus or holds more than two
 * characters. The "isTable" preference records whether any history has been saved.
 */
package com.quaridor.loginactivity;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaridor.adapter.HomeAdapter;
import com.quaridor.bean.HistorySearchVillage_Dao;
import com.quaridor.bean.bean.HistorySearchVillage;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.my.personalinformation.HomeBean;
import com.quaridor.my.personalinformation.NoVillageInformationActivity;
import com.quaridor.my.personalinformation.PerfectVillageActivity;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.sortlistview.CharacterParser;
import com.quaridor.sortlistview.ClearEditText;
import com.quaridor.sortlistview.PinyinComparator3;
import com.quaridor.sortlistview.SideBar;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yab.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MyMessageReceiver.OnMessage so that the receiver can call Receiver() on this
 * instance, which onCreate registers with setOnMessage.
 */
public class YanZhengVillageActivity extends Activity implements MyMessageReceiver.OnMessage{
	/**
	 * 右侧字母索引
	 */
	private SideBar sideBar;
	/**
	 * Passed to the side bar in initViews so the side bar can show the letter being touched.
	 */
	private TextView dialog;
	private PinyinComparator3 pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * 筛选输入框
	 */
	private ClearEditText mClearEditText; 
	private ImageView back;
	AppcationHome myapp;
	String text;
	/**
	 * 相对定位Search
	 */
	private LinearLayout search;
	/**
	 * 找不到小区、定位
	 */
	private TextView jiucuo,LocationVillage; 
	
	/**
	 * 小区列表
	 */
	private PullToRefreshListView sortListView;
	/**
	 * 访问返回后得到的小区名字和小区ID
	 */
	private String []AutoVillage=null;
	/**
	 * 根据城市码访问返回后得到的小区名字
	 */
	private String []city_idVillage=null;
	/**
	 * 得到的小区ID
	 */
	private String []Villageid=null;
	/**
	 * 传输的进度条样式
	 */
	private ProgressDialog dialogC;
	/**
	 * 城市ID
	 */
	private String City_id;
	/**
	 * 下一个界面需要传递的信息,
	 * 小区名字：VillageName；小区id Village_id
	 */
	private String VillageName,Village_id;
	
	/**
	 * Rows currently on screen. Every reply handler, the clear-history click, text changes and
	 * focus changes reassign or clear it, and adapter.updateListView is then given the new list.
	 */
	private List<HomeBean> SourceDateList = new ArrayList<HomeBean>();
	
	private String[] resultName=null;
	private String[] resuilt_id=null;
	
	/**
	 * 定位
	 */
	private LocationClient mLocClient = null;
	/**
	 * Read from preferences in Receiver() and sent by sumbitData(). They stay null until
	 * Receiver() has run.
	 */
	private String lat1, lng1,addrStr;
	/**
	 * startye is the page index for the paged queries, at 15 rows per page. For example, startye 2
	 * gives start_num 30.
	 */
	private int startye=0,m=0;
	private int start_num;
	private HomeAdapter adapter;
	private int lastItem;
	
	/**
	 * 输入框的历史记录
	 */
	HistorySearchVillage_Dao Hdao;
	private String []HistorySearch;
	private String []HistorySearch_id;
	/**
	 * In-memory copy of the "isTable" preference. The first successful city reply also sets it to
	 * true. The -23 handler uses it to choose between building a new adapter and reusing the
	 * existing one.
	 */
	private Boolean isTable=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_personal_information_yanzheng_home);
		myapp = AppcationHome.getInstance();
		// Registers this activity so that location broadcasts reach Receiver().
		MyMessageReceiver.setOnMessage(this);
		// The city id must already be in preferences. If it is empty, the screen toasts and
		// closes, and the return keeps the views from being built.
		City_id=SharedPreUtils.getString("city_id", "", YanZhengVillageActivity.this);
		if(TextUtils.isEmpty(City_id)){
			ToastUtil.show("未选择城市");
			finish();
			return;
		}
		// The dialog must exist before initViews and loadData, because the click listeners and
		// every reply handler call dialogC.
		initDialog();
		initViews();
		loadData();
		// The spinner stays up until one of the mHandler branches dismisses it.
		dialogC.show();
	}
	public void initDialog() {
		dialogC = new ProgressDialog(YanZhengVillageActivity.this);
		dialogC.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		dialogC.setCancelable(true);// 设置是否可以通过点击Back键取消
		dialogC.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
		dialogC.setMessage("正在获取信息，请稍候！");
	}

	private void initViews() {
		// 获取数据库实例
		Hdao=new HistorySearchVillage_Dao(YanZhengVillageActivity.this);
		//实例化汉字转拼音
		characterParser = CharacterParser.getInstance();
		// 按照 abcd进行排序
		pinyinComparator = new PinyinComparator3();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		//返回键
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/**
		 * 设置右侧触摸监听
		 */
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// Offset by one to match the position-1 used in onItemClick. The
					// pull-to-refresh list counts one row ahead of the adapter's items.
					sortListView.getRefreshableView().setSelection(position + 1);
				}
			}
		});
		/**
		 * 设置上拉事件的监听
		 */
		sortListView = (PullToRefreshListView) findViewById(R.id.country_lvcountry);
		// Only a pull at the bottom of the list fires onRefresh, which loads the next page of the
		// location query.
		sortListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//PULL_FROM_START可以从头部上拉
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				//小区名字
				VillageName=((HomeBean)adapter.getItem(position-1)).getCity();
				Village_id=((HomeBean)adapter.getItem(position-1)).getId();
				// Name and id go to preferences before the clear-row check. Tapping the clear row
				// therefore stores its "-1" id too.
				SharedPreUtils.putString("Village_id", Village_id, YanZhengVillageActivity.this);
				SharedPreUtils.putString("VillageName", VillageName, YanZhengVillageActivity.this);
				// The last row that getHistorySearch builds carries this name. Tapping it wipes
				// the history table, resets the flag and empties the list.
				if(VillageName.equals("清空搜索历史")){
					Hdao.clear();
					isTable=false;
					SharedPreUtils.putBoolean("isTable", false, YanZhengVillageActivity.this);
					SourceDateList.clear();
					adapter.updateListView(SourceDateList);
				}else{
					// If the first history row already has this name, the click neither saves nor
					// navigates.
					if(isSavaSearch(VillageName)){
						SavaHistorySearch(VillageName, Village_id);
						startActivity(new Intent(YanZhengVillageActivity.this, BuildingNumberActivity.class));
						finish();
					}
				}
			}
		});
		//设置刷新事件的监听
		sortListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Moves to the next page. A -22 reply with startye above 0 appends rows instead of
				// replacing them.
				startye++;
				sumbitData();
			}

		});
		/**
		 * 输入框
		 */
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// Holds the initial box text so the focus listener has a non-null string to measure before
		// any typing.
		text=mClearEditText.getText().toString();
		// 根据输入框中的值请求小区并更新ListView
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				SourceDateList.clear();
				// text keeps the box contents for this test and the one on focus. The stored flag
				// tells whether history was saved; the in-memory one is also set by the city reply.
				text=s.toString();
				// History is shown only when the stored flag is true, the text has at least three
				// characters (for example "abc") and an adapter exists.
				if(SharedPreUtils.getBoolean("isTable", YanZhengVillageActivity.this)&&text.length()>2&&adapter!=null){
					HistorySearch=getHistorySearch();
					HistorySearch_id=getHistorySearchID();
					SourceDateList = filledData(HistorySearch,HistorySearch_id);
					adapter.updateListView(SourceDateList);
				}
				// A search request is sent on every change, including to empty text. Its -24 reply
				// replaces whatever history this listener just showed.
				submitData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mClearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					SourceDateList.clear();
					// Also overwrites the field that the -23 reply checks, so focusing before the
					// first city reply does not stop the adapter from being built.
					isTable=SharedPreUtils.getBoolean("isTable", YanZhengVillageActivity.this);
					if(isTable&&text.length()>2&&adapter!=null){
						HistorySearch=getHistorySearch();
						HistorySearch_id=getHistorySearchID();
						SourceDateList = filledData(HistorySearch,HistorySearch_id);
						adapter.updateListView(SourceDateList);
					}
				}
			}
		});
		/**
		 * 定位
		 */
		LocationVillage = (TextView) findViewById(R.id.Home_request);
		LocationVillage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resets paging so that the location reply replaces the list rather than appending
				// to it.
				startye = 0;
				dialogC.show();
				// Starts the application's location client. The spinner stays up until a reply
				// reaches mHandler.
				myapp.client.start();
			}
		});
		
		/**
		 * 找不到
		 */
		jiucuo = (TextView) findViewById(R.id.Home_NO);
		jiucuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the page for adding a missing community, with state "1".
				startActivity(new Intent(YanZhengVillageActivity.this,PerfectVillageActivity.class).putExtra("state", "1"));
			}
		});
	}
	/**
	 * 初始加载的界面
	 * 
	 */
	private void loadData() {
		
		// Startup loads only the city-id list; the location list is requested later through
		// Receiver() or a pull.
		sumbitCtiyIDData();
	}
	/**
	 * 
	 * 向服务器发送数据  经度+纬度+第几个开始+每页个数
	 * 
	 */
	private void sumbitData() {
		// Offset for the location query, at 15 per page. Page 0 starts at 0 and page 1 at 15.
		start_num=0+startye*15;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("m", "ml_api");
		map.put("f", "community");
		map.put("a", "auto");
		map.put("app_id", "YOUR_APP_ID");
		map.put("app_secret", "YOUR_APP_SECRET");
		map.put("access_token", (Encrypt.getString("ml_api", "community", "auto")));
		map.put("gps_lng", lng1);
		map.put("gps_lat", lat1);
		map.put("start_num",String.valueOf(start_num));
		map.put("per_pager_nums",String.valueOf(15));
		System.out.println(map.toString());
		// The reply arrives in mHandler with what -22.
		Futil.xutils(Command.TextUrl, map, mHandler, -22);
	}
	/**
	 * 
	 * 向服务器发送数据  根据城市ID 获取小区
	 * 
	 */
	private void sumbitCtiyIDData() {
		// Uses the same paging counter. At startup startye is 0, so the first request starts at 0.
		start_num=0+startye*15;
		String sanrt_num=String.valueOf(start_num);
		System.out.println("Start_num===="+sanrt_num);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("m", "ml_api");
		map.put("f", "community");
		map.put("a", "city_id");
		map.put("app_id", "YOUR_APP_ID");
		map.put("app_secret", "YOUR_APP_SECRET");
		map.put("access_token", (Encrypt.getString("ml_api", "community", "city_id")));
		map.put("city_id", City_id);
		map.put("start_num",sanrt_num);
		map.put("per_pager_nums",String.valueOf(15));
		// The reply arrives in mHandler with what -23.
		Futil.xutils(Command.TextUrl, map, mHandler, -23);
		
	}
	
	/**
	 * Unlike the reply branches that call filledData directly, this path sorts the rows with
	 * pinyinComparator before creating the adapter. It also replaces SourceDateList with that
	 * sorted list.
	 */
	private void initListView(String []names,String []ids) {
		// 根据 a-z 进行排序源数据
		SourceDateList = filledData(names, ids);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new HomeAdapter(YanZhengVillageActivity.this, SourceDateList);
		sortListView.setAdapter(adapter);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<HomeBean> filledData(String[] names,String[] ids) {
		List<HomeBean> mSortList = new ArrayList<HomeBean>();
		// ids is read at the same index as names, so it must be at least as long.
		for (int i = 0; i < names.length; i++) {
			HomeBean sortModel = new HomeBean();
			sortModel.setCity(names[i]);
			sortModel.setId(ids[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(names[i]);
			// The first letter of the pinyin spelling, uppercased, becomes the section letter; any
			// non A–Z first character becomes "#". A spelling starting with "b" gives "B", and one
			// starting with a digit gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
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
		List<HomeBean> filterDateList = new ArrayList<HomeBean>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (HomeBean sortModel : SourceDateList) {
				String name = sortModel.getCity();
				if (name.indexOf(filterStr.toString()) != -1	|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
	/**
	 * 进行输入框监听时的请求
	 */
	private void submitData(String filterStr) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("m", "ml_api");
		map.put("f", "community");
		map.put("a", "search_community");
		map.put("app_id", "YOUR_APP_ID");
		map.put("app_secret", "YOUR_APP_SECRET");
		map.put("access_token", (Encrypt.getString("ml_api", "community", "search_community")));
		map.put("city_id", City_id);
		map.put("community_name", filterStr);
		Futil.xutils(Command.TextUrl, map, mHandler, -24);
	}
	
	/**
	 * Created in a field initializer on the UI thread, so every reply is handled there. Each case
	 * casts msg.obj to JSONObject.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject result = null;
			switch (msg.what) {
			case -23:
				result = (JSONObject) msg.obj;
				int state=0;
				try {
					state = result.getInt("state");
					// The spinner is dismissed before the state is checked, so it closes whether
					// or not the reply succeeded.
					if(dialogC.isShowing()){
						dialogC.dismiss();
					}
					System.out.println("23"+result.get("return_data"));
					if(state==1){
						JSONArray array = result .getJSONArray("return_data");
						city_idVillage=new String[array.length()];
						Villageid=new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							city_idVillage[i] = object.getString("community_name");
							Villageid[i] = object.getString("community_id");
						}
						// The first successful city response builds the adapter and sets isTable, also
						// when focusing the box has already set it. Later responses replace the source
						// data but reach the adapter only when start_num is above 0.
						if(!isTable||adapter==null){
							SourceDateList = filledData(city_idVillage, Villageid);
							adapter = new HomeAdapter(YanZhengVillageActivity.this, SourceDateList);
							sortListView.setAdapter(adapter);
							isTable=true;
							if(dialogC.isShowing()){
								dialogC.dismiss();
							}
						}else{
							SourceDateList = filledData(city_idVillage, Villageid);
							if(start_num>0){
							adapter.updateListView(SourceDateList);
							}
							if(dialogC.isShowing()){
								dialogC.dismiss();
							}
						}
					}else if(state==0){
						startActivity(new Intent(YanZhengVillageActivity.this, NoVillageInformationActivity.class).putExtra("state", "1"));
						finish();
					}
				} catch (JSONException e) {
			    e.printStackTrace();
			    }
				break;
			case -22:
				result=(JSONObject) msg.obj;
				// Ends the pull-to-refresh indicator for any -22 reply, including ones whose state
				// is not 1.
				sortListView.onRefreshComplete();
				System.out.println(result.toString());
				if(dialogC.isShowing()){
					dialogC.dismiss();
				}
				try {
					System.out.println("22"+result.get("return_data"));
			    if(result.getInt("state")==1){
			    	JSONArray array = result .getJSONArray("return_data");
			    	AutoVillage=new String[array.length()];
			    	Villageid=new String[array.length()];
			    	for (int i = 0; i < array.length(); i++) {
				    	JSONObject object = array.getJSONObject(i);
				    	AutoVillage[i] = object.getString("community_name");
				    	Villageid[i] = object.getString("community_id");
			    	}
			    	// A pull-up page (startye above 0) is added to the list; the first page replaces it.
			    	if(startye>0){
			    		SourceDateList.addAll(filledData(AutoVillage, Villageid));
			    	}else{
			    		SourceDateList = filledData(AutoVillage, Villageid);
			    	}
			    	// If no earlier reply built an adapter, initListView builds it from this page
			    	// and sorts it.
			    	if(adapter==null){
			    		initListView(AutoVillage, Villageid);
			    	}else{
			    		adapter.updateListView(SourceDateList);
			    	}
			    }
			    }catch (JSONException e) {
			    e.printStackTrace();
			    }
				break;
				/**
				 * 输入查询返回
				 */
			case -24:
				result = (JSONObject) msg.obj;
				JSONArray array = null;
				try {
					if(dialogC.isShowing()){
						dialogC.dismiss();
					}
					int searchState = result.getInt("state");
					System.out.println("24"+result.get("return_data"));
					switch (searchState) {
					case 1:
						array = result .getJSONArray("return_data");
						resultName = new String[array.length()];
						resuilt_id=new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							resultName[i] = object.getString("community_name");
							resuilt_id[i] =object.getString("community_id");
							System.out.println(resultName[i]);
						}
						// An empty result, or one whose first name is empty, sends the user to the
						// no-community screen. For example, a return_data of [] gives length 0.
						if (resultName.length == 0 || resultName[0].isEmpty()) {
							Intent in = new Intent(YanZhengVillageActivity.this,
									NoVillageInformationActivity.class);
							in.putExtra("state", "1");
							startActivity(in);
							finish();
						} else {
							SourceDateList.clear();
							SourceDateList = filledData(resultName, resuilt_id);
							if(adapter==null){
								initListView(resultName, resuilt_id);
							}else{
								adapter.updateListView(SourceDateList);
							}
						}
						break;
					// A not-found state only shows a toast. The list keeps whatever onTextChanged
					// left in it.
					case 0:
						ToastUtil.show("没有找到您查找的小区，跳转至我去完善");
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 得到所有的搜索历史
	 */
	private String[] getHistorySearch() {
		int k=0;
		String []HistoryData=null;
		try {
			if(Hdao.queryAll().size()>0){
				List<HistorySearchVillage> history=Hdao.queryAll();
				HistoryData=new String[history.size()+1];
				for(k=0;k<history.size();k++){
					HistoryData[k]=history.get(k).getName();
				}
				HistoryData[k]="清空搜索历史";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return HistoryData;
	}
	
	
	/**
	 * 得到所有的搜索id
	 */
	private String[] getHistorySearchID() {
		int k=0;
		String []HistoryDataID=null;
		try {
			if(Hdao.queryAll().size()>0){
				List<HistorySearchVillage> history=Hdao.queryAll();
				HistoryDataID=new String[history.size()+1];
				for(k=0;k<history.size();k++){
					HistoryDataID[k]=history.get(k).getName_id();
				}
				HistoryDataID[k]="-1";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return HistoryDataID;
	}

	/**
	 * 判断搜索历史的第一条是否与该小区名相同，相同时返回false
	 * 
	 * @param savevillage
	 */
	private Boolean isSavaSearch(String savevillage) {
		Boolean save = true;
		try {
			if(Hdao.queryAll().size()>0){
				System.out.println("我 存在了    到底怎么回事====================");
				List<HistorySearchVillage> Village=Hdao.queryAll();
				if(Village.size()<=0){
					return save;
				}
				if(Village.get(0).getName().equals(savevillage)){
					return false;
				}
			}
			return save;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return save;
	}
	
	
	/**
	 * 添加 字段类型   String
	 * 向搜索历史数据库  添加内容
	 * 设计为保存   对应的小区名和小区ID
	 * @param savevillage
	 * @param savevillage_id
	 */
	private void SavaHistorySearch(String savevillage,String savevillage_id) {
		try {
			HistorySearchVillage HSV= new  HistorySearchVillage();
			/**
			 * 保存小区名
			 */
			isTable=SharedPreUtils.getBoolean("isTable", YanZhengVillageActivity.this);
			// A false flag in preferences means history is empty (never written, or cleared). The
			// first save then stores a "历史搜索" header row with an empty id ahead of the chosen entry.
			if(isTable){
				HSV.setName(savevillage);
				HSV.setName_id(savevillage_id);
				// Each create() call writes the current name and id of HSV to the history table.
				HSV.create();
			}else{
				HSV.setName("历史搜索");
				HSV.setName_id("");
				HSV.create();
				HSV.setName(savevillage);
				HSV.setName_id(savevillage_id);
				HSV.create();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Set after the try, so it becomes true even when an insert threw.
		SharedPreUtils.putBoolean("isTable",true , YanZhengVillageActivity.this);
	}

	@Override
	public void Receiver() {
			lng1 = SharedPreUtils.getString("lng1", "", YanZhengVillageActivity.this);
			lat1 = SharedPreUtils.getString("lat1", "", YanZhengVillageActivity.this);
			sumbitData();
	}
	@Override
	public void dengluReceiver(Context context, Intent intent) {

	}
	@Override
	public void Receiver(Context context, Intent intent) {

	}
}
