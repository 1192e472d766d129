/*
 * Shows a property-service home screen: onCreate binds the views, reads the community, property
 * and city ids from the local Community table and posts an intro request whose reply comes back to
 * mHandler as message -155. That reply fills return_data, the phone number and the notice list,
 * and starts a -9999 message loop that rotates the notice text every 3 seconds. The rotation
 * counter, number, is shared with onClick so a tap on the notice opens the article being shown.
 * Most feature tiles are gated by the "tag" extra: "Y" opens the feature, "N" shows a real-name
 * prompt leading to CellList, and "P" shows a CurrencyDialog. The customer-service popup reads
 * return_data, so it only works after a successful reply.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.ChatUser;
import com.quaridor.bean.bean.property_fullBean;
import com.quaridor.bean.bean.utils.dao.ChatUserDao;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.lly.VillageDetailsActivity;
import com.quaridor.my.district.CellList;
import com.quaridor.util.DialogOneTitle;
import com.quaridor.util.DialogPermission;
import com.quaridor.util.Encrypt;
import com.quaridor.util.LogG;
import com.quaridor.util.PopupWindowPropertyKeFu;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.util.Views;
import com.quaridor.view.AutoVerticalScrollTextView;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.R;
import com.quaridor.yunchart.utils.DemoHelper;
import com.quaridor.zhineng.activity.LLKActivity;
import com.quaridor.zhineng.activity.MonitorActivity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业服务
 */
public class WuyefuwuActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this in init; used for intents, DAO lookups, preferences and dialogs throughout.
	 */
	private Context context;
	private ImageView back, ivPhone;
	// 通知栏
	private AutoVerticalScrollTextView tvNoticeContent;
	private ImageView imgLogo;
	private TextView tvPropertyName;
	private TextView tvAddress;
	private TextView tvBusinessHours;
	// 开门
	private RelativeLayout rrOpenDoor;
	// 报修
	private RelativeLayout rrRepair;
	// 投诉
	private RelativeLayout mTouSu;
	// 物业服务
	private RelativeLayout rrPropertyServices;
	// 服务指南
	private RelativeLayout rrServiceGuide;
	// 小区介绍
	private RelativeLayout rrCommunityIntroduction;
	// 通讯录
	private RelativeLayout rrMailList;
	// 小区通行
	private RelativeLayout rrResidentialTraffic;
	// 访客通行
	private RelativeLayout rrVisitorPass;
	// 智能停车
	private RelativeLayout rrIntelligentParking;
	// 在线咨询
	private RelativeLayout rrLineConsultation;
	//物业收费标准
	private RelativeLayout rrChargeStandard;

	private String community_id;
	private DialogOneTitle oneTitle;
	// 客服弹窗
	private PopupWindowPropertyKeFu propertyKeFu;
	/**
	 * Null until a successful -155 reply; the shown notice is always the element at number % size.
	 */
	private List<property_fullBean.ReturnDataBean.RollNoticeBean> mRoll_notice;
	/**
	 * Stays null until a reply with state "1" arrives; initPop does nothing while it is null.
	 */
	private property_fullBean.ReturnDataBean return_data;
	/**
	 * Tile clicks switch on this string, and Java throws NullPointerException on a null switch
	 * string, so the value read from the "tag" extra must be present for them.
	 */
	private String tag = "N";
	private String mCity_id;
	/**
	 * Empty until the reply sets it; the phone branch shows an error message while it is empty.
	 */
	private String property_telephone;
	private String property_id;
	private String property_full_name;
	private CommunitDao Cdao;
	private DialogPermission dialogPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. Views are bound before listeners are attached, and initData fills the ids
		// before loadPropertyIntro puts them into the request. The mHandler dismisses the shared
		// dialog on the first message it handles.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuyefuwu_activity);
		init();
		setListener();

		// Replaces the default "N" with whatever the caller passed.
		tag = getIntent().getStringExtra("tag");

		initData();

		loadPropertyIntro();
		dialog.show();
	}

	/**
	 * All three ids come from the first Community row. If getCalls throws SQLException or the table
	 * is empty, they stay null and are sent to the server as null map values.
	 */
	private void initData() {
		Cdao = CommunitDao.getInstance(context);
		try {
			community_id = Cdao.getCalls().get(0).getCommunity_id();
			property_id = Cdao.getCalls().get(0).getProperty_id();
			mCity_id = Cdao.getCalls().get(0).getCity_id();
		} catch (SQLException | IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	private void setListener() {
		back.setOnClickListener(this);
		tvNoticeContent.setOnClickListener(this);
		rrOpenDoor.setOnClickListener(this);
		rrRepair.setOnClickListener(this);
		mTouSu.setOnClickListener(this);
		rrPropertyServices.setOnClickListener(this);
		rrServiceGuide.setOnClickListener(this);
		rrCommunityIntroduction.setOnClickListener(this);
		rrMailList.setOnClickListener(this);
		rrResidentialTraffic.setOnClickListener(this);
		rrVisitorPass.setOnClickListener(this);
		rrIntelligentParking.setOnClickListener(this);
		rrChargeStandard.setOnClickListener(this);
		findViewById(R.id.rr_jiankong).setOnClickListener(this);
	}

	private void init() {
		context = this;
		back = (ImageView) findViewById(R.id.back);

		tvNoticeContent = (AutoVerticalScrollTextView) findViewById(R.id.tv_notice_content);
		rrOpenDoor = (RelativeLayout) this.findViewById(R.id.rr_Open_door);
		rrRepair = (RelativeLayout) this.findViewById(R.id.rr_Repair);
		mTouSu = (RelativeLayout) this.findViewById(R.id.rr_tousu);
		rrPropertyServices = (RelativeLayout) this.findViewById(R.id.rr_Property_services);
		rrServiceGuide = (RelativeLayout) this.findViewById(R.id.rr_Service_guide);
		rrCommunityIntroduction = (RelativeLayout) this.findViewById(R.id.rr_Community_introduction);
		rrMailList = (RelativeLayout) this.findViewById(R.id.rr_Mail_list);
		rrResidentialTraffic = (RelativeLayout) this.findViewById(R.id.rr_Residential_traffic);
		rrVisitorPass = (RelativeLayout) this.findViewById(R.id.rr_visitor_pass);
		rrIntelligentParking = (RelativeLayout) this.findViewById(R.id.rr_Intelligent_parking);
		rrChargeStandard = (RelativeLayout) this.findViewById(R.id.rr_Charge_standard);//物业收费标准
	}

	@Override
	public void onClick(View v) {
		// Dispatches all clicks registered in setListener by view id.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_phone:
			if (TextUtils.isEmpty(property_telephone)) {
				Futil.showErrorMessage(context, "暂时没有对方电话");
				return;
			}
			// The dialog is built once, so its question text keeps the number from the first
			// click, while confirm reads property_telephone again at call time.
			if (null == oneTitle) {
				oneTitle = new DialogOneTitle(context, "是否拨打" + property_telephone, "取消", "确定");
				oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {

					@Override
					public void confirm() {
						oneTitle.dismiss();
						try {
							Intent intent = new Intent();
							// ACTION_CALL dials directly and throws SecurityException when the
							// call permission is not granted, which the catch below turns into a
							// prompt to enable it.
							intent.setAction(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + property_telephone));
							startActivity(intent);
						} catch (java.lang.SecurityException e) {
							// Both branches set the same title and show the dialog; only the first
							// one creates it.
							if (null == dialogPermission) {
								dialogPermission = new DialogPermission(context);
								dialogPermission.setTitle("电话权限被禁止！是否去开启");
								dialogPermission.showDialog2();
							} else {
								dialogPermission.setTitle("电话权限被禁止！是否去开启");
								dialogPermission.showDialog2();
							}
						}
					}
				});
			}
			oneTitle.showDialog2();
			break;
		case R.id.rr_Open_door:// 开门
			// Same gate as the other restricted tiles: "Y" opens the feature, "N" asks for
			// real-name verification, "P" shows a CurrencyDialog, and any other value does
			// nothing.
			switch (tag) {
			case "Y":
				startActivity(new Intent(context, LLKActivity.class));
				break;
			case "N":
				// A fresh Dialog is created on every click and set up by initselectvillage.
				Dialog exitDialog = new Dialog(context, R.style.circularDialog);
				initselectvillage(context, exitDialog);
				break;
			case "P":
				new CurrencyDialog(this).show();
				break;
			default:
				break;
			}

			break;
		case R.id.rr_Repair:// 报修

			switch (tag) {
			case "Y":
				startActivity(new Intent(context, RepairsActivity.class));// 报修
				break;
			case "N":
				Dialog exitDialog = new Dialog(context, R.style.circularDialog);
				initselectvillage(context, exitDialog);
				break;
			case "P":
				new CurrencyDialog(this).show();
				break;
			default:
				break;
			}

			break;
		case R.id.rr_tousu:// 投诉
			switch (tag) {
			case "Y":
				startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "3"));// 投诉
				break;
			case "N":
				Dialog exitDialog = new Dialog(context, R.style.circularDialog);
				initselectvillage(context, exitDialog);
				break;
			case "P":
				new CurrencyDialog(this).show();
				break;
			default:
				break;
			}
			break;
		case R.id.rr_Property_services:// 物业服务
			startActivity(new Intent(context, PropertyActivity.class));
			break;
		case R.id.rr_Service_guide:// 服务指南
			startActivity(new Intent(context, BanshizhinanActivity.class));
			break;
		case R.id.rr_Community_introduction:// 小区介绍
			startActivity(new Intent(context, VillageDetailsActivity.class).putExtra("community_id", community_id));
			break;
		case R.id.rr_Mail_list:// 通讯录
			startActivity(new Intent(context, TongxunluActivity.class));
			break;
		case R.id.rr_Residential_traffic:// 小区通行
			startActivity(new Intent(context, ResidentialTrafficActivity.class));
			break;
		case R.id.rr_visitor_pass:// 访客通行
			switch (tag) {
			case "Y":
				startActivity(new Intent(context, VisitorPasses.class));// 访客通行
				break;
			case "N":
				Dialog exitDialog = new Dialog(context, R.style.circularDialog);
				initselectvillage(context, exitDialog);
				break;
			case "P":
				new CurrencyDialog(this).show();
				break;
			default:
				break;
			}

			break;
		case R.id.rr_Intelligent_parking:
			Futil.showErrorMessage(context, "暂未开通，玩命开发中");
			break;
		case R.id.tv_notice_content:// 通知
			if (mRoll_notice != null && mRoll_notice.size() > 0) {
				// Uses the same index as the handler's rotation, e.g. number 5 with 3 notices
				// gives position 2, the title currently displayed.
				int position = number % mRoll_notice.size();
				if (mRoll_notice.size() > position) {
					Intent intent = new Intent(context, NoticeDetailActivity.class);
					intent.putExtra("article_id", mRoll_notice.get(position).getArticle_id());
					startActivity(intent);
				}
			}
			break;
		case R.id.rr_Charge_standard://物业服务收费
			switch (tag) {
				case "Y":
					startActivity(new Intent(context, PropertyBillActivity.class).putExtra("community_id", community_id));// 物业收费标准
					break;
				case "N":
					Dialog exitDialog = new Dialog(context, R.style.circularDialog);
					initselectvillage(context, exitDialog);
					break;
				case "P":
					new CurrencyDialog(this).show();
				default:
					break;
			}
			break;
		case R.id.rr_line_Consultation://在线咨询
			initPop();
			break;
		case R.id.rr_jiankong://监控
			startActivity(new Intent(this, MonitorActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 提示需实名认证的对话框，可跳转到小区选择
	 * */
	private void initselectvillage(Context context, Dialog Adialogexit) {
		// Tapping outside or pressing back closes the prompt without choosing.
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_tongyong, null);
		dialogView.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(dialogView);

		// The window attributes are read here, then changed to wrap_content and written back
		// before show.
		WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
		TextView tv_njoinvillage = (TextView) dialogView.findViewById(R.id.tv_njoinvillage);
		TextView tv_exit = (TextView) dialogView.findViewById(R.id.tv_exit);

		tv_exit.setText(context.getString(R.string.king_know));
		tv_njoinvillage.setText(context.getString(R.string.go_make_sure));

		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
			}
		});

		// Opens the community list through the passed context, then closes the prompt.
		tv_njoinvillage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CellList.class);
				context.startActivity(intent);
				Adialogexit.dismiss();
			}
		});

		TextView villageName = (TextView) dialogView.findViewById(R.id.tv_villagename);
		villageName.setText("只有通过实名认证才能使用此功能");

		((Activity) context).getWindowManager().getDefaultDisplay();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();
	}

	private void loadPropertyIntro() {
		// 判断网络是否连接
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The three route values are written by Encrypt.setMap before the user and community
			// fields are added.
			Encrypt.setMap(map, "ml_api", "property", "intro");

			// Missing preferences are sent as empty strings rather than null.
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			// These three may be null when initData found no Community row.
			map.put("community_id", community_id);
			map.put("property_id", property_id);
			map.put("city_id", mCity_id);
			LogG.V(map.toString());
			// The -155 code is what the handler checks to recognise this reply.
			Futil.xutils(Command.TextUrl, map, mHandler, -155);
		} else {
			ToastUtil.show("无网络");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending -9999 rotation and any unhandled reply so the handler does not touch
		// views after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Counts notice rotations; the shown notice index is number % mRoll_notice.size().
	 */
	private int number = 0;

	/**
	 * Created on the main thread during field initialisation, so every message runs on the UI
	 * thread and may update views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, including each rotation tick.
			dialog.dismiss();
			if (msg.what == -155) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					// Replies with any state other than "1" are ignored, leaving the fields unset.
					if (jsonObject.getString("state").equals("1")) {
						Gson gson = new Gson();
						property_fullBean property_fullBean = gson.fromJson(jsonObject.toString(),
								property_fullBean.class);// 获取
						return_data = property_fullBean.getReturn_data();
						String property_logo = return_data.getProperty_logo();
						property_full_name = return_data.getProperty_full_name();
						property_telephone = return_data.getProperty_telephone();
						mRoll_notice = return_data.getRoll_notice();
						// The rotation loop only starts with at least one notice, so the -9999
						// branch never takes a modulo by zero.
						if (mRoll_notice.size() > 0) {
							tvNoticeContent.setText(mRoll_notice.get(0).getArticle_title());
							mHandler.sendEmptyMessageDelayed(-9999, 3000);

						}
						if (!TextUtils.isEmpty(return_data.getProperty_address())) {// 物业地址
							if (!TextUtils.isEmpty(property_full_name)) {// 物业名称

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -9999) {

				tvNoticeContent.next();
				number++;
				// Example with 3 notices: number goes 1, 2, 3, giving indexes 1, 2, 0, so the
				// titles wrap around.
				tvNoticeContent.setText(mRoll_notice.get(number % mRoll_notice.size()).getArticle_title());
				// Re-posts itself, so the rotation continues until onDestroy removes the pending
				// message.
				mHandler.sendEmptyMessageDelayed(-9999, 3000);
			}
			super.handleMessage(msg);
		};
	};
	private ChatUserDao mInstance;

	private void initPop() {

		if (return_data != null) {
			// Built once with the customer-service list from the reply; later taps reuse the same
			// popup.
			if (propertyKeFu == null) {
				propertyKeFu = new PopupWindowPropertyKeFu(context, return_data.getProperty_kefu());
				propertyKeFu.setItemOnClickListener(new Views.OnClickListener() {

					@Override
					public void onClick(int position) {
						// position indexes the same list the popup was built from.
						List<property_fullBean.ReturnDataBean.PropertyKefuBean> property_kefu = return_data.getProperty_kefu();
						property_fullBean.ReturnDataBean.PropertyKefuBean kefuBean = property_kefu.get(position);
						String chat_account = kefuBean.getChat_account();
						mInstance = ChatUserDao.getInstance(context);
						// Upserts by chat account: an existing local row gets the latest nickname
						// and avatar, otherwise a new row is added, so the chat opens with current
						// details.
						List<ChatUser> chatUsers = mInstance.queryByChatAccount(chat_account);
						if (chatUsers != null && chatUsers.size() > 0) {
							ChatUser chatUser = chatUsers.get(0);
							chatUser.setNick_name(kefuBean.getNick_name());
							chatUser.setAvatar(kefuBean.getAvatar());
							mInstance.update(chatUser);
						} else {
							ChatUser chatUser = new ChatUser();
							chatUser.setAvatar(kefuBean.getAvatar());
							chatUser.setChat_account(chat_account);
							chatUser.setNick_name(kefuBean.getNick_name());
							mInstance.add(chatUser);
						}
						DemoHelper.getInstance().SendToUser(context, chat_account, kefuBean.getNick_name());
					}
				});
			}
			propertyKeFu.showPop(findViewById(R.id.llll_allRoot));
		}

	}
}
