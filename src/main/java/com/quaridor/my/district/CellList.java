/*
 * Shows the signed-in user's communities and lets them switch the current one or start
 * verification for it. The list first comes from the local CommunitDao table. Every onResume asks
 * the server for my_community and replaces both that table and the on-screen list with the reply.
 * Tapping a verified row sends change_community at once; other rows open a dialog whose switch,
 * verify and cancel buttons share this activity's onClick. All server replies come back through
 * one Handler, which branches on the code each request is sent with, and location carries the
 * tapped row from the click to the request and its reply.
 */
package com.quaridor.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.loginactivity.IdChangeActivity;
import com.quaridor.my.personalinformation.City1;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellList extends BaseActivity implements View.OnClickListener{

	private ListView mlistView;
	private CommunitDao Cdao;
	private ArrayList<Community> list;
	private ListViewAdapter adapter;
	private RelativeLayout bang;
	private ImageView back;
	private Context context;
	private TextView tv_tile,tv_switch,tv_validate,tv_cancel;
	private View views;
	private TextView text;
	/**
	 * Intent extra "flag" decides how a successful switch ends: empty ends with a fixed toast, "1"
	 * fetches the list again before finishing, and any other value ends with the server's own
	 * message.
	 */
	private String flag;
	/**
	 * Intent extra "tag", -1 when absent; 519 makes the dialog's switch button show an error
	 * instead of sending the request.
	 */
	private int tag=-1;
	/**
	 * False until showPopwindow has built the switch dialog once.
	 */
	private boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_cell_list);
		flag = getIntent().getStringExtra("flag");
		tag = getIntent().getIntExtra("tag",-1);
		// initView must come first because it sets context, which init uses to inflate the footer;
		// initListerner comes last because bang exists only after init has built that footer.
		initView();
		init();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		bang.setOnClickListener(this);
	}

	private void initView() {

		back= (ImageView) findViewById(R.id.back);
		context=this;
		Cdao = new CommunitDao(this);
		//初始化对话框布局
		views = LayoutInflater.from(context).inflate(R.layout.dialog_switchvillage,null);
		tv_tile = (TextView) views.findViewById(io.rong.imkit.R.id.tv_title);
		tv_switch = (TextView) views.findViewById(R.id.tv_switch);
		tv_validate = (TextView) views.findViewById(R.id.tv_validate);
		tv_cancel = (TextView) views.findViewById(R.id.tv_cancel);
		tv_tile.setText("是否切换为当前小区？");
		tv_switch.setText("切换");
		tv_validate.setText("先认证");
		tv_cancel.setText("取消");
		// All three dialog buttons route to onClick below, which picks the action by view id.
		tv_switch.setOnClickListener(this);
		tv_validate.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		text = (TextView) views.findViewById(io.rong.imlib.R.id.text);
	}

	private void init(){


		mlistView= (ListView) findViewById(R.id.listview);

		list= new ArrayList<Community>();
		// The adapter keeps this same ArrayList, so later changes to list show up once
		// notifyDataSetChanged is called.
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);
		View view = LayoutInflater.from(context).inflate(
				R.layout.qirhuanxiaoqu_item, null, false);
		// The footer's bang area opens City1 through onClick.
		bang= (RelativeLayout) view.findViewById(R.id.bang);
		mlistView.addFooterView(view);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				location = position;
				// Verified rows (is_real "Y") switch at once, with no dialog.
				if(list.get(position).getIs_real().equals("Y")){
					if(location==-1){
						ToastUtil.show("请重新选择。。。");
					}else{
						xutils();
					}
				} else {
					// Rows under review ("P") hide the verify button; other unverified rows show
					// it.
					if(list.get(location).getIs_real().equals("P")){
						views.findViewById(R.id.tv_validate).setVisibility(View.GONE);
					}else{
						views.findViewById(R.id.tv_validate).setVisibility(View.VISIBLE);
					}
					// The dialog is built only on the first non-verified click. Later clicks
					// reopen it, with the verify button set for the tapped row above.
					if(isShow){
						menuWindow.show();
					}else{
						showPopwindow(views);
						isShow = true;
					}
				}
			}
		});
		mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		try {
			// Rows stored by the last refresh are shown until onResume's request answers. If the
			// query fails the list stays empty, and the finally block still refreshes the adapter.
			list.addAll(Cdao.queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			adapter.notifyDataSetChanged();

		}
	}


	@Override
	protected void onResume() {
		// Runs on every resume, including the return from City1 or IdChangeActivity, so the list
		// is fetched from the server each time the screen comes back.
		xutils2();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.bang:
				startActivity(new Intent(this, City1.class));
				break;
			case R.id.dialog_yes:
				if(menuWindow.isShowing()){
					menuWindow.dismiss();
					isShow = true;
				}
				if(location==-1){
					ToastUtil.show("请重新选择。。。");
				}else{
					xutils();
				}
				break;
			case R.id.tv_cancel:
				if(menuWindow.isShowing()){
					menuWindow.dismiss();
				}
				break;
			case R.id.tv_switch:
				if(menuWindow.isShowing()){
					menuWindow.dismiss();
				}
				// With tag 519 the switch is refused, even though the dialog has already closed.
				if(tag==519){
					Futil.showErrorMessage(context,"该房间未认证无法切换");
				}else{
					if(location==-1){
						ToastUtil.show("请重新选择。。。");
					}else{
						xutils();
					}
				}
				break;
			case R.id.tv_validate:
				if(menuWindow.isShowing()){
					menuWindow.dismiss();
				}
				// The preference is_true_name defaults to "N"; when it holds anything else, this
				// button only closes the dialog.
				String is_true_name =SharedPreUtils.getString("is_true_name", "N", getApplicationContext());
				if(is_true_name.equals("N")){
					// The tapped community's names and ids are copied into shared preferences
					// under several keys, some holding the same value, and isBack is set to "y"
					// before IdChangeActivity opens.
					SharedPreUtils.putString("isBack","y",context);
					SharedPreUtils.putString("citys",list.get(location).getCity_name(),context);
					SharedPreUtils.putString("homes",list.get(location).getCommunity_name(),context);
					SharedPreUtils.putString("city_ids",list.get(location).getCity_id(),context);
					SharedPreUtils.putString("city_id",list.get(location).getCity_id(),context);
					SharedPreUtils.putString("home_ids",list.get(location).getCommunity_id(),context);
					SharedPreUtils.putString("Village_id", list.get(location).getCommunity_id(), context);
					SharedPreUtils.putString("mycommunity_ids",list.get(location).getMycommunity_id(),context);
					SharedPreUtils.putString("verify_type", list.get(location).getVerify_type(), context);
					SharedPreUtils.putString("cityNmamw", list.get(location).getCity_name(), context);
					SharedPreUtils.putString("VillageName", list.get(location).getCommunity_name(), context);
					list.get(location).getRoom_id();
					Intent intent = new Intent(context, IdChangeActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Each request below is sent with one of the codes tested here, and the reply's JSONObject is
	 * read from msg.obj: -51 answers change_community, -49 the list fetched after a switch, -50
	 * the list fetched on resume. A state of 1 means success in each branch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -51) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if(("" + obj.getInt("state")).equals("1")){

						// With flag "1" the progress dialog stays up while xutils1 fetches the
						// list; the -49 branch closes it.
						if(!TextUtils.isEmpty(flag)){
							if(flag.equals("1")){
								xutils1();
							}else{
								if(dialog.isShowing()){
									dialog.dismiss();
								}

								ToastUtil.show(obj.getString("return_data"));
								Intent intent=new Intent();
								intent.setAction("shaxinshouye");
								// The shaxinshouye broadcast reaches only receivers that hold the
								// named permission.
								sendBroadcast(intent, "com.quaridor.yab.permission.MeiLinReceiver");
								finish();
							}
						}else{
							ToastUtil.show("切换成功");
							Intent intent=new Intent();
							intent.setAction("shaxinshouye");
							sendBroadcast(intent, "com.quaridor.yab.permission.MeiLinReceiver");
							finish();
						}

					}else{
						dialog.dismiss();
						ToastUtil.show(obj.getString("return_data"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}else if (msg.what == -49) {
				JSONObject obj = (JSONObject) msg.obj;
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					if(("" + obj.getInt("state")).equals("1")){
						// Local storage is replaced only when the server returns at least one
						// community, and only once the whole reply has been read. An empty array
						// or an unreadable row leaves the old rows in place.
						JSONArray array = obj.getJSONArray("return_data");
						ArrayList<Community> communities = new ArrayList<Community>();

						if (array.length()>0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								Community community= new Community();
								community.setCity_id(item.getString("city_id"));
								community.setCity_name(item.getString("city_name"));
								community.setCommunity_id(item.getString("community_id"));
								community.setCommunity_name(item.getString("community_name"));
								community.setIs_default(item.getString("is_default"));
								community.setIs_real(item.getString("is_real"));
								community.setMycommunity_id(item.getString("mycommunity_id"));
								community.setRoom_address(item.getString("room_address"));
								community.setRoom_id(item.getString("room_id"));
								community.setVerify_type(item.getString("verify_type"));
								community.setProperty_id(item.getString("property_id"));
								community.setProperty_full_name(item.getString("property_full_name"));
								community.setIs_pay(item.getString("is_pay"));
								// optString gives an empty string for a missing key, so the
								// optional payment fields are set only when the reply carries a
								// value. The other fields use getString, which throws for a
								// missing key and stops the loop.
								String counterFeeRate = item.optString("counter_fee_rate");
								if(!TextUtils.isEmpty(counterFeeRate)){
									community.setCounter_fee_rate(counterFeeRate);
								}
								String alipay = item.optString("alipay");
								if(!TextUtils.isEmpty(alipay)){
									community.setAlipay(alipay);
								}
								String wxpay = item.optString("wxpay");
								if(!TextUtils.isEmpty(wxpay)){
									community.setWxpay(wxpay);
								}
								String unionpay = item.optString("unionpay");
								if(!TextUtils.isEmpty(unionpay)){
									community.setUnionpay(unionpay);
								}
								String longpay = item.optString("longpay");
								if(!TextUtils.isEmpty(longpay)){
									community.setLongpay(longpay);
								}
								community.setBuilding_id(item.getString("building_id"));
								community.setUnit_number(item.getString("unit_number"));
								communities.add(community);
							}
							Cdao.clear();
							for (Community community : communities) {
								Cdao.add(community);
							}
						}
						Intent intent = new Intent();
						// room_id comes from the row tapped in the displayed list, which this
						// reply does not change. The result, broadcast and finish happen even when
						// the array was empty.
						intent.putExtra("room_id",list.get(location).getRoom_id());
						setResult(RESULT_OK,intent);
						Intent intent1=new Intent();
						intent1.setAction("shaxinshouye");
						sendBroadcast(intent1, "com.quaridor.yab.permission.MeiLinReceiver");
						finish();

					}else{
						// On a failed state the screen stays open.
						ToastUtil.show("没有小区");
					}
				} catch (JSONException | SQLException e1) {
					e1.printStackTrace();
				}

			}else if(msg.what == -50){
				JSONObject obj = (JSONObject) msg.obj;
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					if(("" + obj.getInt("state")).equals("1")){
						JSONArray array = obj.getJSONArray("return_data");
						ArrayList<Community> communities = new ArrayList<Community>();

						// The whole reply is read first, then the database and the displayed list
						// are replaced together, so they stay in the same order. A reply with an
						// unreadable row keeps both as they were; an empty one empties both.
						if (array.length()>0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								Community community= new Community();

								community.setCity_id(item.getString("city_id"));
								community.setCity_name(item.getString("city_name"));
								community.setCommunity_id(item.getString("community_id"));
								community.setCommunity_name(item.getString("community_name"));
								community.setIs_default(item.getString("is_default"));
								community.setIs_real(item.getString("is_real"));
								community.setMycommunity_id(item.getString("mycommunity_id"));
								community.setRoom_address(item.getString("room_address"));
								community.setRoom_id(item.getString("room_id"));
								community.setVerify_type(item.getString("verify_type"));
								community.setProperty_id(item.getString("property_id"));
								community.setProperty_full_name(item.getString("property_full_name"));
								community.setIs_pay(item.getString("is_pay"));
								String counterFeeRate = item.optString("counter_fee_rate");
								if(!TextUtils.isEmpty(counterFeeRate)){
									community.setCounter_fee_rate(counterFeeRate);
								}
								String alipay = item.optString("alipay");
								if(!TextUtils.isEmpty(alipay)){
									community.setAlipay(alipay);
								}
								String wxpay = item.optString("wxpay");
								if(!TextUtils.isEmpty(wxpay)){
									community.setWxpay(wxpay);
								}
								String unionpay = item.optString("unionpay");
								if(!TextUtils.isEmpty(unionpay)){
									community.setUnionpay(unionpay);
								}
								String longpay = item.optString("longpay");
								if(!TextUtils.isEmpty(longpay)){
									community.setLongpay(longpay);
								}
								community.setBuilding_id(item.getString("building_id"));
								community.setUnit_number(item.getString("unit_number"));

								communities.add(community);
							}
						}
						Cdao.clear();
						if(list.size() > 0){
							list.clear();
						}
						for (Community community : communities) {
							Cdao.add(community);
						}
						list.addAll(communities);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.show("没有小区");
					}
				} catch (JSONException | SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	/**
	 * Sends change_community for the row at location, so location must already point into list.
	 * Without a network only a toast is shown and nothing is sent. The dialog shown after sending
	 * is closed by the handler or by onPause.
	 */
	public  void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map,"ml_api","community","change_community");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context)); // 用户ID
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("comn[mycommunity_id]", list.get(location).getMycommunity_id());
			map.put("comn[community_id]", list.get(location).getCommunity_id());
			map.put("comn[community_name]", list.get(location).getCommunity_name());
			Futil.xutils(Command.TextUrl, map, handler,-51);
			dialog.show();
		} else {
			ToastUtil.show("无网络");
		}

	}
	/**
	 * Unlike xutils, neither fetch checks the network or shows the dialog. The two differ only in
	 * their code, which decides whether the handler finishes the activity (-49) or refreshes the
	 * list in place (-50).
	 */
	public  void xutils1() {

		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map,"ml_api","community","my_community");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context)); // 用户ID
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		Futil.xutils(Command.TextUrl, map, handler,-49);
	}
	public  void xutils2() {

		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map,"ml_api","community","my_community");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context)); // 用户ID
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		Futil.xutils(Command.TextUrl, map, handler,-50);
	}
	/**
	 * Index into list of the tapped row, -1 until a row has been tapped; it keeps its value after
	 * the dialog closes.
	 */
	int location=-1;
	public class ListViewAdapter extends BaseAdapter{
		ArrayList<Community> items;


		public ListViewAdapter(ArrayList<Community> list) {
			items=list;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = LayoutInflater.from(CellList.this).inflate(R.layout.my_district_cell_list_item, null);
				hoder.xiaoqu= (TextView) convertView.findViewById(R.id.xiaoqu);
				hoder.renzh = (TextView) convertView.findViewById(R.id.renzh);
				hoder.roomNumber = (TextView) convertView.findViewById(R.id.address);
				hoder.flag = (ImageView) convertView.findViewById(R.id.flag);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			// Row title joins city and community, e.g. city "A" and community "B" give "A • B".
			hoder.xiaoqu.setText(items.get(position).getCity_name()+" • "+items.get(position).getCommunity_name());
			if(!TextUtils.isEmpty(items.get(position).getRoom_address())){
				hoder.roomNumber.setText(items.get(position).getRoom_address());
			}else{
				hoder.roomNumber.setText("暂无房间号");
			}
			// Only is_real values "Y", "N" and "P" set the icon and label. For any other value, a
			// recycled row keeps the icon and label of the row it last showed.
			if(items.get(position).getIs_real().equals("Y")){
				hoder.flag.setImageResource(R.drawable.dui3);
				hoder.renzh.setText("已认证");
			}
			else if(items.get(position).getIs_real().equals("N")){
				hoder.flag.setImageResource(R.drawable.cuo);
				hoder.renzh.setText("未认证");
			}
			else if(items.get(position).getIs_real().equals("P")){
				hoder.flag.setImageResource(R.drawable.cuo);
				hoder.renzh.setText("审核中");
			}
			return convertView;
		}
		class ViewHoder{
			TextView xiaoqu,renzh,roomNumber;
			ImageView flag;
		}
	}


	@Override
	protected void onPause() {
		// The progress dialog is closed when the activity is paused, so it is not left open on
		// return.
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
		super.onPause();
	}

	/**
	 * Builds menuWindow around views. A view already set in one dialog cannot be set in another,
	 * which is why onItemClick calls this only once and later just shows menuWindow again. Width
	 * is 90% of the display width, e.g. 1080 px gives (int)(1080 * 0.9) = 972 px, and the height
	 * wraps the content.
	 */
	@Override
	public void showPopwindow(View view) {
		menuWindow = new Dialog(context, R.style.rectangleDialog);
		menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuWindow.setContentView(view);
		WindowManager.LayoutParams params = menuWindow.getWindow()
				.getAttributes();
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		double d = display.getWidth();
		params.width = (int) (d * 0.9);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		menuWindow.getWindow().setAttributes(params);
		menuWindow.show();
	}
}
