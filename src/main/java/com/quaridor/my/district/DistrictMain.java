/*
 * Shows the user's current community and a set of property-service entries, most of which open
 * only for a verified community. Each time the screen resumes, xutils posts a community request
 * whose reply reaches the handler as message -49. The handler rebuilds the stored list in Cdao and
 * sets the header and isReal from the first stored entry. onClick reads isReal and the stored
 * first entry: "Y" opens the feature, "N" shows the verification dialog from initselectvillage,
 * and "P" shows a CurrencyDialog. The parking and real-estate entries open without any check.
 */
package com.quaridor.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.TiaoZhuanUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.wuye.HydropowerCoalCapture;
import com.quaridor.wuye.ParseActivity2;
import com.quaridor.wuye.RepairsbillActivity1;
import com.quaridor.wuye.XinxizixunActivity;
import com.quaridor.yab.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictMain extends Activity implements View.OnClickListener {
	private LinearLayout xiaoquliebiao;
	private RelativeLayout wuyezhangdan;
	private RelativeLayout yujiaofei;
	private RelativeLayout shuidianmei;
	private RelativeLayout xinxizixun;
	private RelativeLayout biaoyangtousu;
	private RelativeLayout cheweixinxi;
	private RelativeLayout fangchanxinxi;
	private Context context;
	private TextView xiaoqu, renz;
	private ImageView iv_rez;
	/**
	 * Holds "Y", "N" or "P" from the first stored community's is_real. It starts as "N", so until
	 * the first reply arrives every gated entry shows the verification dialog.
	 */
	String isReal = "N";
	private ImageView back;
	/**
	 * A no-argument Handler is bound to the thread that creates it, here the activity's main
	 * thread, so the view updates below run on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// -49 is the code xutils passes with the request, so only that reply is handled here.
			if (msg.what == -49) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// getInt throws a JSONException if "state" is missing or not numeric. That
					// exception is caught below and leaves the header as it was. Only state 1
					// counts as success.
					String state = obj.getInt("state") + "";
					if (state.equals("1")) {
						JSONArray arr = obj.getJSONArray("return_data");
						// The whole reply is read before the stored list is replaced, so a reply with an
						// unreadable entry leaves it as it was. An empty array empties it, and the header
						// then shows "无认证小区".
						List<Community> calls = new ArrayList<Community>();
						if (arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								JSONObject entry = arr.getJSONObject(i);
								Community call = new Community();
								// These fields are required; getString throws if any is missing,
								// which abandons the loop before the stored list changes.
								call.setCity_id(entry.getString("city_id"));
								call.setCity_name(entry.getString("city_name"));
								call.setCommunity_id(entry
										.getString("community_id"));
								call.setCommunity_name(entry
										.getString("community_name"));
								call.setIs_default(entry
										.getString("is_default"));
								call.setIs_real(entry.getString("is_real"));
								call.setMycommunity_id(entry
										.getString("mycommunity_id"));
								call.setRoom_address(entry
										.getString("room_address"));
								call.setRoom_id(entry.getString("room_id"));
								call.setVerify_type(entry
										.getString("verify_type"));
								call.setProperty_id(entry
										.getString("property_id"));
								call.setProperty_full_name(entry
										.getString("property_full_name"));
								call.setIs_pay(entry.getString("is_pay"));

								// optString returns "" for an absent key, so the setter is skipped
								// and the Community keeps its default for that field.
								String counter_fee_rate = entry
										.optString("counter_fee_rate");
								if (!TextUtils.isEmpty(counter_fee_rate)) {
									call.setCounter_fee_rate(counter_fee_rate);
								}
								String agent_id = entry.optString("agent_id");
								if (!TextUtils.isEmpty(agent_id)) {
									call.setAgent_id(agent_id);
								}
								String alipay = entry.optString("alipay");
								if (!TextUtils.isEmpty(alipay)) {
									call.setAlipay(alipay);
								}
								String wxpay = entry.optString("wxpay");
								if (!TextUtils.isEmpty(wxpay)) {
									call.setWxpay(wxpay);
								}
								String unionpay = entry.optString("unionpay");
								if (!TextUtils.isEmpty(unionpay)) {
									call.setUnionpay(unionpay);
								}
								String longpay = entry.optString("longpay");
								if (!TextUtils.isEmpty(longpay)) {
									call.setLongpay(longpay);
								}
								calls.add(call);
							}
						}
						// An SQLException from clear or add jumps to the catch below, so the
						// header is not updated for this reply.
						Cdao.clear();
						for (Community call : calls) {
							Cdao.add(call);
						}
						// The header shows the first stored entry, e.g. city "A" with community
						// "B" gives "A • B".
						if (Cdao.getCalls().size() > 0) {
							xiaoqu.setText(Cdao.getCalls().get(0)
									.getCity_name()
									+ " • "
									+ Cdao.getCalls().get(0)
											.getCommunity_name());
							// isReal is set to "Y" first; "N" and "P" then overwrite it. Any other
							// is_real value leaves "Y" here, but the icon and label keep whatever
							// they showed before.
							isReal = "Y";
							if (Cdao.getCalls().get(0).getIs_real()
									.equals("Y")) {
								iv_rez.setImageResource(R.drawable.dui3);
								renz.setText("已认证");
							} else if (Cdao.getCalls().get(0).getIs_real()
									.equals("N")) {
								iv_rez.setImageResource(R.drawable.cuo);
								renz.setText("未认证");
								isReal = "N";
							} else if (Cdao.getCalls().get(0).getIs_real()
									.equals("P")) {
								iv_rez.setImageResource(R.drawable.cuo);
								renz.setText("审核中");
								isReal = "P";
							}

							iv_rez.setVisibility(View.VISIBLE);
							renz.setVisibility(View.VISIBLE);
						} else {
							xiaoqu.setText("无认证小区");
							isReal = "N";
							iv_rez.setVisibility(View.INVISIBLE);
							renz.setVisibility(View.INVISIBLE);
						}
					} else {
						// On a non-success state, the stored list, header and isReal are left
						// unchanged.
						ToastUtil.show("没有小区");
					}

				} catch (JSONException | SQLException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Local store of the user's communities: the handler fills it and onClick reads its first
	 * entry.
	 */
	private CommunitDao Cdao;
	/**
	 * Created on first need and reused for later clicks; initselectvillage replaces its content
	 * each time.
	 */
	private Dialog Adialogexit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_main);
		initView();
		initListerner();
	}

	private void initView() {
		context = this;
		// Must exist before onResume runs, because the reply to the request made there is written
		// into Cdao.
		Cdao = new CommunitDao(this);
		back = (ImageView) findViewById(R.id.back);
		xiaoquliebiao = (LinearLayout) findViewById(R.id.xiaoquliebiao);
		wuyezhangdan = (RelativeLayout) findViewById(R.id.wuyezhangdan);
		yujiaofei = (RelativeLayout) findViewById(R.id.yujiaofei);
		shuidianmei = (RelativeLayout) findViewById(R.id.shuidianmei);
		xinxizixun = (RelativeLayout) findViewById(R.id.xinxizixun);
		biaoyangtousu = (RelativeLayout) findViewById(R.id.biaoyangtousu);
		cheweixinxi = (RelativeLayout) findViewById(R.id.cheweixinxi);
		fangchanxinxi = (RelativeLayout) findViewById(R.id.fangchanxinxi);
		xiaoqu = (TextView) findViewById(R.id.xiaoqu);
		renz = (TextView) findViewById(R.id.renzh);
		iv_rez = (ImageView) findViewById(R.id.iv_renz);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		xiaoquliebiao.setOnClickListener(this);
		wuyezhangdan.setOnClickListener(this);
		yujiaofei.setOnClickListener(this);
		shuidianmei.setOnClickListener(this);
		xinxizixun.setOnClickListener(this);
		biaoyangtousu.setOnClickListener(this);
		cheweixinxi.setOnClickListener(this);
		fangchanxinxi.setOnClickListener(this);
		// The repair-record view is looked up here only to attach this listener; it has no field.
		findViewById(R.id.repair_record).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xiaoquliebiao:
			try {
				// Whether the list opens depends on the rows stored by the last handled reply, not
				// on isReal.
				if (Cdao.queryAll().size() > 0) {
					// CellList gets flag "0" here. The dialog's button in initselectvillage starts
					// it without any extra.
					startActivity(new Intent(DistrictMain.this, CellList.class)
							.putExtra("flag", "0"));
				} else {
					ToastUtil.show("您没有小区");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		case R.id.wuyezhangdan:
			// Besides isReal, the stored first entry must itself have is_real "Y". If it does not,
			// the verification dialog is shown.
			if (isReal.equals("Y")) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
						TiaoZhuanUtils.tiaoWuYe(context, 0, "物业账单");
					} else {
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context,
									R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (isReal.equals("N")) {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			} else if (isReal.equals("P")) {
				new CurrencyDialog(DistrictMain.this).show();
			}
			break;
		case R.id.yujiaofei:
			// Same gating as the bill entry, but it opens PrePayment.
			if (isReal.equals("Y")) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
						startActivity(new Intent(DistrictMain.this,
								PrePayment.class));
					} else {
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context,
									R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (isReal.equals("N")) {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			} else if (isReal.equals("P")) {
				new CurrencyDialog(DistrictMain.this).show();
			}
			break;
		case R.id.shuidianmei:
			// Same gating, opening HydropowerCoalCapture.
			if (isReal.equals("Y")) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
						startActivity(new Intent(context,
								HydropowerCoalCapture.class));
					} else {
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context,
									R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (isReal.equals("N")) {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			} else if (isReal.equals("P")) {
				new CurrencyDialog(DistrictMain.this).show();
			}
			break;
		case R.id.xinxizixun:
			// Same gating, opening XinxizixunActivity.
			if (isReal.equals("Y")) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
						startActivity(new Intent(context,
								XinxizixunActivity.class));
					} else {
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context,
									R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (isReal.equals("N")) {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			} else if (isReal.equals("P")) {
				new CurrencyDialog(DistrictMain.this).show();
			}
			break;
		case R.id.biaoyangtousu:
			// Same gating, opening ParseActivity2.
			if (isReal.equals("Y")) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
						startActivity(new Intent(context, ParseActivity2.class));
					} else {
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context,
									R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (isReal.equals("N")) {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			} else if (isReal.equals("P")) {
				new CurrencyDialog(DistrictMain.this).show();
			}
			break;
		case R.id.cheweixinxi:
			// Parking and real-estate entries skip the verification check.
			startActivity(new Intent(context, ParkingInformation.class));
			break;
		case R.id.fangchanxinxi:
			startActivity(new Intent(context, RealEstateInformation.class));
			break;
		case R.id.repair_record:
			// Same gating, opening RepairsbillActivity1.
			if (isReal.equals("Y")) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
						startActivity(new Intent(context,
								RepairsbillActivity1.class));
					} else {
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context,
									R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (isReal.equals("N")) {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			} else if (isReal.equals("P")) {
				new CurrencyDialog(DistrictMain.this).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// The list is requested again on every resume, so changes made on screens started from
		// here show up when the user returns.
		xutils();
		super.onResume();
	}

	/**
	 * Sends the community request with the stored member id and session key; either defaults to ""
	 * if not saved. The reply reaches the handler as what -49. With no network it only shows a
	 * toast, and the header keeps its last values.
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Encrypt.setMap receives the same map that the user_id and session_key entries are
			// then added to.
			Encrypt.setMap(map, "ml_api", "community",
					"my_community");
			map.put("user_id", SharedPreUtils.getString(
					"member_id", "", context));
			map.put("session_key", SharedPreUtils.getString(
					"session_key", "", context));
			Futil.xutils(Command.TextUrl, map, handler, -49);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Fills the given dialog with the shared two-button layout and shows it. Both buttons dismiss
	 * it, and the second also starts CellList. Cancel on back and on outside touch are both
	 * enabled.
	 */
	private void initselectvillage(final Context context,
			final Dialog adialogexit) {

		adialogexit.setCanceledOnTouchOutside(true);
		adialogexit.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);
		adialogexit.setContentView(view);
		// The window's attributes are read here, changed further down, and written back with
		// setAttributes before show.
		WindowManager.LayoutParams params = adialogexit.getWindow().getAttributes();

		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		TextView tv_njoinvillage = (TextView) view.findViewById(R.id.tv_njoinvillage);

		// The layout's two buttons are relabelled from string resources.
		tv_exit.setText(context.getString(R.string.king_know));
		tv_njoinvillage.setText(context.getString(R.string.go_make_sure));

		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adialogexit.dismiss();
			}
		});

		tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts CellList from the passed context, then dismisses the dialog so it is not
				// left open when the user returns.
				Intent intent = new Intent(context, CellList.class);
				context.startActivity(intent);
				adialogexit.dismiss();
			}
		});

		TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);

		// The message states that real-name verification is needed to use this feature.
		tv_villagename.setText("只有通过实名认证才能使用此功能");
		tv_villagename.setTextColor(Color.parseColor("#000000"));

		((Activity) context).getWindowManager()
				.getDefaultDisplay();
		// The window sizes itself to the inflated layout.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		adialogexit.getWindow().setAttributes(params);

		// Because the dialog object is reused, each call inflates a fresh content view and sets
		// new listeners before showing.
		adialogexit.show();

	}

}
