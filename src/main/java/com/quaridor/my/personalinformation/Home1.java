/*
 * Lets the user pick a residential community from a paged list, bind it to their account, and then
 * optionally start identity verification. Communities load 15 at a time, either by the city id
 * passed in the starting intent or, after the location client reports, by GPS coordinates read
 * from shared preferences. Both requests answer through mHandler, keyed by negative what codes.
 * Choosing a row stores the choice in preferences and opens a confirm popup; confirming sends
 * add_community (-50), whose reply either leads to change_community (-51) or relabels the same
 * popup to offer verification. Paging state lives in start_num and two load gates, and every page
 * is appended to the shared mSortList.
 */
package com.quaridor.my.personalinformation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.quaridor.adapter.HomeAdapter;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.ProvinceCityNext_Dao;
import com.quaridor.bean.bean.Community;
import com.quaridor.bean.bean.ProvinceCityNext;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.loginactivity.IdChangeActivity;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.sortlistview.CharacterParser;
import com.quaridor.sortlistview.PinyinComparator3;
import com.quaridor.sortlistview.SideBar;
import com.quaridor.util.DialogPermission;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yab.BaseActivity;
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
 * Implements OnMessage so the app-wide receiver can call Receiver() after a location lookup, and
 * OnClickListener for the buttons and rows inside the inflated popup view.
 */
public class Home1 extends BaseActivity implements MyMessageReceiver.OnMessage,View.OnClickListener {


	Context context;
	private PinyinComparator3 pinyinComparator;
	private CharacterParser characterParser;
	private ListView sortListView;
	/**
	 * After each filledData call this refers to mSortList itself, so it grows with every page
	 * instead of holding a single page.
	 */
	private List<HomeBean> SourceDateList;
	private TextView mClearEditText;
	private  TextView dialogs;
	private SideBar sideBar;
	private HomeAdapter adapter;
	private TextView LocationVillage,jiucuo;
	private String lat1,lng1,addrStr,City_id,VillageName,Village_id;
	private ImageView back;
	/**
	 * Index of the last visible row, recomputed on every scroll; e.g. first visible 10 with 8 rows
	 * on screen gives 17.
	 */
	private int lastItem;
	AppcationHome myapp;
	ProvinceCityNext_Dao pdao;
	private int startye;
	private String verify_type;

	private LinearLayout search;
	private String[] AutoVillage=null;//小区名字
	private String[] city_idVillage=null;//按城市查询的小区名字
	private String[] Villageid=null;//小区编号
	private LocationClient mLocClient = null;
	private String mDingweichengshi;
	private String mycommunity_id;
	/**
	 * True until the first GPS page arrives; that page builds a fresh adapter through
	 * initListView, and later pages go through the update branch.
	 */
	private Boolean isAuto;
	private int m=0;
	/**
	 * Offset sent as start_num; it moves in steps of 15, matching the per_pager_nums sent with
	 * each request.
	 */
	private int start_num;
	/**
	 * Set once the city-id path has created its adapter; later city-id pages refresh that adapter
	 * instead of replacing it.
	 */
	private Boolean isTable=false;
	/**
	 * False until showPopwindow has run once; afterwards the same popup is reopened with
	 * menuWindow.show().
	 */
	private boolean isShow;
	/**
	 * When true, the next Receiver() callback sends the GPS query; the -22 reply resets it to
	 * false.
	 */
	private Boolean canzidong=false;
	private ProgressDialog dialogC;
	/**
	 * Accumulates the rows of every page; filledData appends to and returns this same list, and
	 * only a GPS reply for offset 0 clears it.
	 */
	private List<HomeBean> mSortList=new ArrayList<HomeBean>();
	/**
	 * Load gates for the city-id and GPS paths: cleared when a page is requested, set again by a
	 * successful reply, and left false after a failed one so further scrolling stops requesting.
	 */
	private boolean mCanjiazai;
	private boolean mCanjiazai2;
	/**
	 * Chooses which query loadData pages: true for the city-id query, switched to false once a GPS
	 * query starts in Receiver().
	 */
	private boolean jiazaiid=true;
	private DialogPermission dialogPermission;
	public Home1() {
	}
	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.my_personal_information_home);

		context=this;
		// Marks that the locate button has not been pressed in this screen; its click handler
		// writes true.
		SharedPreUtils.putString("dangqian1","false",this);
		dialogPermission = new DialogPermission(context);
		Cdao=new CommunitDao(context);
		myapp= AppcationHome.getInstance();
		// Registers this activity as the receiver's callback so a finished location lookup reaches
		// Receiver().
		MyMessageReceiver.setOnMessage(this);
		Intent intent= getIntent();
		mDingweichengshi = intent.getStringExtra("dingweichengshi");
		canzidong=intent.getBooleanExtra("zidongdingwei", false);
		City_id = intent.getStringExtra("city_id2");
		isAuto=true;
		initDialog();
		initViews();
		start_num=0;
		mCanjiazai=true;
		mCanjiazai2=true;
		dialog.setCancelable(true);
		// Without auto-location the first page is fetched by the city id from the intent; with it,
		// nothing is sent until the location client reports and Receiver() issues the GPS request.
		if(canzidong==false){
			sumbitCtiyIDData();
		}else if(canzidong==true){
			myapp.client.start();
		}
		// The spinner stays up until the first reply reaches mHandler, which dismisses it for
		// every message.
		dialogC.show();

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Closes a permission prompt that is still showing when the activity returns to the
		// foreground.
		if (dialogPermission != null) {
			if (dialogPermission.isShowing()) {
				dialogPermission.dismiss();
			}
		}
	}

	/**
	 * Builds the spinner shown during list requests; the back key can cancel it but a touch
	 * outside cannot.
	 */
	public void initDialog() {
		dialogC = new ProgressDialog(this);
		dialogC.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogC.setCancelable(true);
		dialogC.setCanceledOnTouchOutside(false);
		dialogC.setMessage("正在获取信息，请稍候！");
	}
	/**
	 * Inflates the confirm popup content and wires its two buttons and three choice rows to
	 * onClick, then sets up the list, side bar and header controls.
	 */
	private void initViews() {
		views = LayoutInflater.from(this).inflate(R.layout.view, null);
		tvYes = (TextView) views.findViewById(R.id.yes);
		tvCancel = (TextView) views.findViewById(R.id.cancle);

		views.findViewById(R.id.yes).setOnClickListener(this);
		views.findViewById(R.id.cancle).setOnClickListener(this);
		views.findViewById(R.id.lil1).setOnClickListener(this);
		views.findViewById(R.id.lil2).setOnClickListener(this);
		views.findViewById(R.id.lil3).setOnClickListener(this);
		iv1 = (ImageView) views.findViewById(R.id.iv1);
		iv2 = (ImageView) views.findViewById(R.id.iv2);
		iv3= (ImageView) views.findViewById(R.id.iv3);
		text= (TextView) views.findViewById(io.rong.imlib.R.id.text);



		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator3();

		// The side bar is hidden, so its letter-jump listener below only acts if it is made
		// visible.
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogs = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogs);
		sideBar.setVisibility(View.GONE);
		back=(ImageView) findViewById(R.id.back);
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
				// -1 means no row starts with that letter, so the list position is left unchanged.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// Both values are also written to preferences because xutils() and xutils1() read
				// the choice back from there, not from these fields.
				VillageName=((HomeBean)adapter.getItem(position)).getCity();
				Village_id=((HomeBean)adapter.getItem(position)).getId();
				SharedPreUtils.putString("Village_id2",Village_id,Home1.this);
				SharedPreUtils.putString("VillageName2",VillageName,Home1.this);
				text.setText("确定要绑定该小区吗？");
				// The first tap creates the popup through showPopwindow; later taps only reshow
				// it.
				if(isShow==false){
					showPopwindow(views);
					isShow=true;
				}else{
					menuWindow.show();
				}
			}
		});

		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			/**
			 * 滑动状态改变时调用
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 屏幕处于停止状态并且最后一个item是listview的最后一个item
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadData();
				}
			}

			/**
			 * firstVisibleItem 当前第一个可见的item的位置 visibleItemCount : 当前一页显示多少行
			 * totalItemCount: 总共多少行
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});

		mClearEditText = (TextView) findViewById(R.id.filter_edit);
		mClearEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search happens in another screen, and this one is closed.
				startActivity(new Intent(Home1.this,SearchVillageActivity2.class));
				finish();
			}
		});


		LocationVillage=(TextView) findViewById(R.id.Home_request);
		LocationVillage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-enables auto-location so the coming Receiver() callback sends the GPS query,
				// and stores the located city name that xutils() later sends as comn[city_name].
				SharedPreUtils.putString("dangqian1","true",Home1.this);
				canzidong=true;
				SharedPreUtils.putString("cityNmamw2",mDingweichengshi,context);
				myapp.client.start();
			}
		});


		jiucuo=(TextView) findViewById(R.id.Home_NO);
		jiucuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Home1.this,PerfectVillageActivity.class).putExtra("state","1"));
			}
		});
	}

	/**
	 * Requests the next page for whichever query is active. Worked example: after the first page
	 * start_num is 0; reaching the bottom makes it 15, shows the spinner and sends the request,
	 * and the cleared gate blocks another load until the reply sets it true again.
	 */
	private void loadData() {
		if(jiazaiid==true){
			if (mCanjiazai) {
				start_num=start_num+15;
				dialogC.show();
				sumbitCtiyIDData();
				mCanjiazai=false;
			}
		}else{
			if (mCanjiazai2) {
				start_num=start_num+15;
				dialogC.show();
				sumbitData();
				mCanjiazai2=false;
			}


		}


	}
	/**
	 * Sends the GPS community query for the page at start_num, 15 rows, using the coordinates last
	 * read in Receiver(); the reply arrives as what -22.
	 */
	private void sumbitData() {
		String page_no = String.valueOf(start_num);
		HashMap<String, String> map = new HashMap<String, String>();
		String m = "ml_api";String f = "community";String a = "auto";
		map.put("m", m);
		map.put("f", f);
		map.put("a", a);
		map.put("app_id", "YOUR_APP_ID");
		map.put("app_secret", "YOUR_APP_SECRET");
		map.put("access_token", Encrypt.getString(m, f, a));
		map.put("gps_lng", lng1);
		map.put("gps_lat", lat1);
		map.put("start_num", page_no);
		map.put("per_pager_nums", "15");
		Futil.xutils(Command.TextUrl, map, mHandler, -22);
	}
	/**
	 * Same request shape as sumbitData but filtered by City_id; the reply arrives as what -23.
	 */
	private void sumbitCtiyIDData() {
		String page_no = String.valueOf(start_num);
		System.out.println("Start_num===="+page_no);
		HashMap<String, String> map = new HashMap<String, String>();
		String m = "ml_api";String f = "community";String a = "city_id";
		map.put("m", m);
		map.put("f", f);
		map.put("a", a);
		map.put("app_id", "YOUR_APP_ID");
		map.put("app_secret", "YOUR_APP_SECRET");
		map.put("access_token", Encrypt.getString(m, f, a));
		map.put("city_id", City_id);
		map.put("start_num", page_no);
		map.put("per_pager_nums", "15");
		Futil.xutils(Command.TextUrl, map, mHandler, -23);
	}

	/**
	 * Receives every server reply from Futil.xutils, with msg.obj as the parsed JSON and msg.what
	 * as the request code; it is created with the activity, so it runs on the main thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject response = (JSONObject) msg.obj;
			// Any reply ends the loading spinner, whichever request it answers.
			if (dialogC.isShowing()) {
				dialogC.dismiss();
			}
			switch (msg.what) {
			case -50:
				try {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					if((response.getInt("state")+"").equals("1")){
						String mycommunity_idss=response.getString("return_data");
						// A numeric return_data is sent straight on as comn[mycommunity_id] in a
						// change_community request; any other value is read as an object
						// describing the new binding.
						if(mycommunity_idss.matches("[0-9]{1,}")){
							xutils1(mycommunity_idss);
						}else{
							JSONObject jo=response.getJSONObject("return_data");
							Community community=new Community();
							community.setCity_id(jo.getString("city_id"));
							community.setCity_name(jo.getString("city_name"));
							community.setCommunity_id(jo.getString("community_id"));
							community.setCommunity_name(jo.getString("community_name"));
							community.setIs_default("Y");
							community.setIs_real("N");
							community.setMycommunity_id(jo.getString("mycommunity_id"));
							mycommunity_id=jo.getString("mycommunity_id");
							community.setRoom_id(jo.getString("room_id"));
							community.setVerify_type(jo.getString("verify_type"));
							verify_type=jo.getString("verify_type");
							// The pending city choice is cleared so a later add_community does not
							// reuse it.
							SharedPreUtils.putString("city_id2","",context);
							SharedPreUtils.putString("cityNmamw2","",context);
							// The same popup is reused. Relabelling tvYes/tvCancel switches it from the
							// bind prompt to the verify prompt, and onClick branches on these
							// labels.
							text.setText("绑定成功，是不是要认证该小区？");
							tvYes.setText("认证");
							tvCancel.setText("不认证");
							SharedPreUtils.putString("cityNmamw",jo.getString("city_name"),context);
							SharedPreUtils.putString("VillageName",jo.getString("community_name"),context);

							// Stores the new binding under several keys; the not-verify branch of
							// onClick clears isBack, citys, homes, city_ids, home_ids and
							// mycommunity_ids again.
							SharedPreUtils.putString("isBack","y",context);
							SharedPreUtils.putString("citys",community.getCity_name(),context);
							SharedPreUtils.putString("homes",community.getCommunity_name(),context);
							SharedPreUtils.putString("city_ids",community.getCity_id(),context);
							SharedPreUtils.putString("city_id",community.getCity_id(),context);
							SharedPreUtils.putString("Village_id",community.getCommunity_id(),context);
							SharedPreUtils.putString("home_ids",community.getCommunity_id(),context);
							SharedPreUtils.putString("mycommunity_ids",community.getMycommunity_id(),context);

							menuWindow.show();
						}

					}else{
						dialog.dismiss();
						ToastUtil.show(response.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -23:
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					int state=response.getInt("state");
					switch (state) {
					case 0:
						String message=response.getString("return_data");
						// A network-error message leaves this screen for the no-information
						// screen; any other failure is shown as a toast.
						if(message.contains("网络错误")){
							startActivity(new Intent(Home1.this,NoVillageInformationActivity.class).putExtra("state","1"));
							finish();
						}else{
							mCanjiazai=false;
							ToastUtil.show(message);
							// Undoes the offset bump from loadData so the same page can be
							// requested again; the check keeps start_num from going below 0.
							if(start_num>0){
								start_num=start_num-15;
							}
						}
						break;
					case 1: //查询成功，返回数据(state=1)
						mCanjiazai=true;
						JSONArray array=response.getJSONArray("return_data");
						city_idVillage =new String[array.length()];
						Villageid=new String[array.length()];
						for(int j=0;j<array.length();j++){
							JSONObject temp=array.getJSONObject(j);
							city_idVillage[j]= temp.getString("community_name");
							Villageid[j]=temp.getString("community_id");
						}
						// The first city-id page creates the adapter; later pages only refresh it,
						// and only for offsets above 0, since filledData has already appended the
						// new rows to the shared list.
						if(isTable==false){
							SourceDateList = filledData(city_idVillage,Villageid);
							adapter=new HomeAdapter(Home1.this,SourceDateList);
							sortListView.setAdapter(adapter);
							isTable=true;
							if(dialogC.isShowing()){
								dialogC.dismiss();
							}
						}else{
							SourceDateList = filledData(city_idVillage,Villageid);
							if(start_num>0){
								adapter.updateListView(SourceDateList);
							}
							if(dialogC.isShowing()){
								dialogC.dismiss();
							}

						}

						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case -22:// 查询
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				// Clearing canzidong stops later location callbacks from re-running the GPS query
				// until the locate button is pressed again.
				canzidong=false;
				try {
					int state=response.getInt("state");
					switch (state) {
					case 0: //查询失败
						dialogC.dismiss();
						String message=response.getString("return_data");
						if(message.contains("网络错误")){
							startActivity(new Intent(Home1.this,NoVillageInformationActivity.class).putExtra("state","1"));
							finish();
						}else{
							mCanjiazai2=false;
							ToastUtil.show(message);
							if(start_num>0){
								start_num=start_num-15;
							}
						}
						break;
					case 1: //查询成功，返回数据(state=1)
						// A fresh GPS search at offset 0 drops rows left from the city-id list or
						// earlier searches before new rows are appended.
						if(start_num==0){
							mSortList.clear();
						}
						mCanjiazai2=true;
						JSONArray array=response.getJSONArray("return_data");
						AutoVillage=new String[array.length()];
						Villageid=new String[array.length()];
						for(int j=0;j<array.length();j++){
							JSONObject temp=array.getJSONObject(j);
							AutoVillage[j]= temp.getString("community_name");
							Villageid[j]=temp.getString("community_id");
							// The city of the first returned row becomes the city name that
							// xutils() sends.
							if(j==0){
								SharedPreUtils.putString("cityNmamw2", temp.getString("city"), context);
							}
						}
						if(isAuto==true){
							initListView(AutoVillage,Villageid);
							dialogC.dismiss();
							isAuto=false;
						}else{
							SourceDateList = filledData(AutoVillage,Villageid);
							// An empty adapter is replaced by a new one over the accumulated list;
							// a non-empty one is told to refresh with it.
							if(adapter.isEmpty()){
								adapter=new HomeAdapter(Home1.this,SourceDateList);
								sortListView.setAdapter(adapter);
							}else{
								adapter.updateListView(SourceDateList);
							}

							dialogC.dismiss();
						}

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -51:
				try {
					// On success a "shaxinshouye" broadcast goes only to receivers holding the
					// named permission, then this screen closes.
					if(("" + response.getInt("state")).equals("1")){
						Intent intent=new Intent();
						intent.setAction("shaxinshouye");
						context.sendBroadcast(intent, "com.quaridor.yab.permission.MeiLinReceiver");
						finish();
					}else{
						ToastUtil.show(response.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};

	/**
	 * Builds a new adapter over the list produced by filledData and attaches it to the list view.
	 */
	private void initListView(String[] data,String[] data2) {

		SourceDateList = filledData(data,data2);
		adapter = new HomeAdapter(this, SourceDateList);

		sortListView.setAdapter(adapter);

	}



	/**根据data为ListView填充数据。集合生成
	 */
	private List<HomeBean> filledData(String[] data,String[] data2) {
		// Pairs data[i] with data2[i] and appends them to mSortList, returning that shared list;
		// data2 must be at least as long as data. E.g. with 15 rows already held, a new page of 15
		// leaves 30.
		for (int i = 0; i < data.length; i++) {
			HomeBean sortModel = new HomeBean();
			sortModel.setCity(data[i]);
			sortModel.setId(data2[i]);

			mSortList.add(sortModel);
		}
		return mSortList;

	}



	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		// Keeps rows whose name contains filterStr or whose pinyin from characterParser starts
		// with it, then sorts by pinyinComparator. An empty filter reuses SourceDateList itself,
		// so the sort reorders the shared list in place.
		List<HomeBean> filterDateList = new ArrayList<HomeBean>();

		if(TextUtils.isEmpty(filterStr)){
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(HomeBean sortModel : SourceDateList){
				String name = sortModel.getCity();
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}


	/**
	 * 城市名字
	 * @return
	 */
	private String[] getVillageName() {
		// Reads every region name stored through ProvinceCityNext_Dao into an array; if the query
		// throws, it returns null.
		String[] data=null;
		List<ProvinceCityNext> idss=null;
		try {
			pdao=new ProvinceCityNext_Dao(this);
			idss=pdao.queryAll();
			data=new String[idss.size()];
			for (int i = 0; i <idss.size(); i++) {
				data[i]=idss.get(i).getRegion_name();
				System.out.println(data[i]+"===========");
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return data;
	}

	@Override
	public void dengluReceiver(Context context, Intent intent) {

	}

	CommunitDao Cdao;
	@Override
	public void Receiver() {
		// The coordinates come from the lat1 and lng1 preferences, not from the callback
		// arguments.
		lat1=SharedPreUtils.getString("lat1","",context);
		lng1 = SharedPreUtils.getString("lng1","",context);
		if (canzidong == true){
			// An empty latitude or longitude is taken as location permission denied; choosing
			// cancel in the prompt stops the location client.
			if ( lat1.isEmpty() | lng1.isEmpty()){
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (dialogPermission != null) {
					dialogPermission.setTitle("检测到自动定位权限被禁止！是否去开启");
					dialogPermission.showDialog2();
					dialogPermission.setCancel(new DialogPermission.OnClickListener() {
						@Override
						public void confirm() {
							myapp.client.stop();
						}
					});
				} else {
					dialogPermission = new DialogPermission(context);
					dialogPermission.setTitle("检测到自动定位权限被禁止！是否去开启");
					dialogPermission.showDialog2();
					dialogPermission.setCancel(new DialogPermission.OnClickListener() {
						@Override
						public void confirm() {
							myapp.client.stop();
						}
					});
				}
			}else {
				// A usable fix restarts paging at offset 0 and switches loadData to the GPS query.
				start_num = 0;
				jiazaiid = false;
				dialogC.show();
				sumbitData();
			}
		}
	}
	@Override
	public void Receiver(Context context, Intent intent) {

	}

	private TextView tvYes,tvCancel,text;
	private ImageView iv1,iv2,iv3;
	View views;
	/**
	 * Which of the three choice rows is ticked, 1 to 3; the row clicks below swap the tick images
	 * to match.
	 */
	int flag=1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lil1:
			iv1.setImageResource(R.drawable.dui);
			iv2.setImageResource(R.drawable.dui4);
			iv3.setImageResource(R.drawable.dui4);
			flag=1;
			break;
		case R.id.lil2:
			iv1.setImageResource(R.drawable.dui4);
			iv2.setImageResource(R.drawable.dui);
			iv3.setImageResource(R.drawable.dui4);
			flag=2;
			break;
		case R.id.lil3:
			iv1.setImageResource(R.drawable.dui4);
			iv2.setImageResource(R.drawable.dui4);
			iv3.setImageResource(R.drawable.dui);
			flag=3;
			break;
		case R.id.yes:
			if(menuWindow.isShowing()){
				menuWindow.dismiss();
				isShow=true;
			}

			// In verify mode, the stored verify_type is handed to IdChangeActivity; in bind mode,
			// add_community is sent and the wait dialog stays up until the -50 reply.
			if(tvYes.getText().toString().equals("认证")){
				Log.d("TAG==",	verify_type);


				SharedPreUtils.putString("verify_type",verify_type,context);
				startActivity(new Intent(context,IdChangeActivity.class));

				finish();
			}else{
				xutils();
				dialog.setDText("正在操作,请稍后...");
				dialog.show();
			}
			break;
		case R.id.cancle://暂时不要认证
			if(menuWindow.isShowing()){
				menuWindow.dismiss();
				isShow=true;
			}
			// Declining verification clears the binding preferences written after -50 and still
			// sends change_community with the new mycommunity_id.
			if(tvCancel.getText().toString().equals("不认证")){
				SharedPreUtils.putString("isBack","",context);
				SharedPreUtils.putString("citys","",context);
				SharedPreUtils.putString("homes","",context);
				SharedPreUtils.putString("city_ids","",context);
				SharedPreUtils.putString("home_ids","",context);
				SharedPreUtils.putString("mycommunity_ids","",context);
				xutils1(mycommunity_id);
			}
			break;

		default:
			break;
		}
	}



	/**
	 * Sends add_community for the chosen city and community, read back from the city_id2,
	 * cityNmamw2, Village_id2 and VillageName2 preferences; the reply code is -50. Without a
	 * network it only shows a toast.
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			String m = "ml_api";
			String f = "community";
			String a = "add_community";
			Encrypt.setMap(map, m, f, a);
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("comn[city_id]", SharedPreUtils.getString("city_id2", "", context));
			map.put("comn[city_name]", SharedPreUtils.getString("cityNmamw2", "", context));
			map.put("comn[community_id]", SharedPreUtils.getString("Village_id2", "", context));
			map.put("comn[community_name]", SharedPreUtils.getString("VillageName2", "", context));
			map.put("comn[owner_type]", "");
			Futil.xutils(Command.TextUrl, map, mHandler, -50);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Sends change_community for the given mycommunity id and the chosen community from
	 * preferences; the reply code is -51. Without a network it only shows a toast.
	 */
	public void xutils1(String mycommunity_idss) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			String m = "ml_api";
			String f = "community";
			String a = "change_community";
			Encrypt.setMap(map, m, f, a);
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("comn[mycommunity_id]", mycommunity_idss);
			map.put("comn[community_id]", SharedPreUtils.getString("Village_id2", "", context));
			map.put("comn[community_name]", SharedPreUtils.getString("VillageName2", "", context));
			Futil.xutils(Command.TextUrl, map, mHandler, -51);
		} else {
			ToastUtil.show("无网络");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



}
