/*
 * Shows the user's profile screen: a pull-to-zoom scroll view whose header holds the avatar,
 * nickname, signature and member badge, and whose body holds balance, points and coupon figures
 * plus rows that open other screens. onCreateView inflates and caches the root view and sets
 * context and the progress dialog. onActivityCreated then runs initOnclick, which depends on all
 * three. loadProfile and getShareData post requests tagged -41 and -93 to the shared handler. The
 * handler dismisses the progress dialog and either fills the profile widgets or builds a share
 * sheet, whose buttons read the stored share_* fields and report through umShareListener.
 */
package com.quaridor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.my.collection.CollectionMain;
import com.quaridor.my.collection.CommodityOrder;
import com.quaridor.my.district.DistrictMain;
import com.quaridor.my.integral.IntegralActivity1;
import com.quaridor.my.invite.InvitationFamily;
import com.quaridor.my.main.Friends;
import com.quaridor.my.main.MembershipCard;
import com.quaridor.my.main.MyActivity;
import com.quaridor.my.main.MyYouHuiQuanActivity;
import com.quaridor.my.microshop.MicroShop;
import com.quaridor.my.personalinformation.PersonalInformation;
import com.quaridor.my.setup.SetupMain;
import com.quaridor.my.view.PullToZoomBase;
import com.quaridor.my.view.PullToZoomScrollView;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.view.CircleImageView;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;
import com.quaridor.yue.YuEActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class Fragment4 extends Fragment {
	private View view;
	Context context;
	private TextView name,mQian,mHuiYuanJiBie;
	private ImageOptions mOptions;
	private MyDialog dialog;
	private CircleImageView mIcon;
	private LinearLayout chongzhi, jifen, youhuiquan;
	private RelativeLayout wodexiaoqu, wodehuiyuanka, wodeshoucang, wodedingdan, wodeweidian, yaoqingjiaru,yaoqingjiaren, wodelinyou,
	wodelingliquan, wodehuodong,shezhis;
	private ImageView mHuiYuan,mIv_Qian;
	private RelativeLayout mRlQian;
	TextView tvyue,tvjif,tvyouhui;
	private TextView mShareText;
	private PullToZoomScrollView mPullZoom;
	/**
	 * The largest pull distance seen during the current continuous pull; it is reset to 0 whenever
	 * the pull stops growing and after a refresh is triggered.
	 */
	public int last = 0;
	private Dialog selectDialog;
	/**
	 * The share payload, filled by the -93 reply and read at the moment a platform button is
	 * clicked.
	 */
	private String share_title, share_content, share_images, share_url;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept in a field and reused when the fragment's view is recreated, so
		// the same widgets and listeners are returned; it is inflated without a parent.
		if (view == null) {

			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zoom, null);
		}
		// 设置图片显示选项(图片框架OPtion设置)
		mOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565)
				.setUseMemCache(true)
				.setIgnoreGif(true).build();
		context = getActivity();
		// Obtains the share SDK instance for this context before any ShareAction is built.
		UMShareAPI.get(context);

		// Registers WeChat, Sina Weibo and QQ Zone keys with the share SDK here, so they are in
		// place before any share button is used.
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("12346","123456");

		PlatformConfig.setQQZone("123456","123456");

		// Both handler branches dismiss this dialog, so it must exist before loadProfile or
		// getShareData can be called.
		dialog = DialogUtils.GetDialog(getActivity());

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because initOnclick needs view and context, which
		// onCreateView has already set.
		initOnclick();
	}

	private void initOnclick() {
		mPullZoom = (PullToZoomScrollView) view.findViewById(R.id.pullZoom);
		mPullZoom.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
			@Override
			public void onPullZooming(int newScrollValue) {
				Log.d("pull1", "onPullZooming执行了..." + "newScrollValue===" + newScrollValue);

				// newScrollValue is negated into a positive pull distance, and last keeps it only
				// while each callback reports a larger distance than the one before. Example:
				// values -50, -120, -210 leave last at 210, while -210 followed by -205 (or a
				// repeated -210) resets last to 0.
				int i = 0 - newScrollValue;
				Log.d("pull1", "onPullZooming执行..." + "i====" + i + "last===" + last);

				if (i > last) {
					last = i;
				} else {
					last = 0;
				}
			}

			@Override
			public void onPullZoomEnd() {
				Log.d("pull1", "onPullZoomEnd执行了..." + "last==" + last);

				// Refreshes only when the pull grew steadily to at least 200. With last at 210 the
				// profile is reloaded; a pull that shrank before release has last at 0, so nothing
				// happens.
				if (last >= 200) {

					loadProfile();
					// The progress dialog is shown only under the same network check that
					// loadProfile uses, so it never opens when no request was sent; the -41 reply
					// dismisses it.
					if (Futil.isNetworkConnected()) {
						dialog.show();
					}
					// Reset so the next pull starts counting from zero.
					last = 0;
				}
			}

			@Override
			public void onRefresh() {
				Log.d("pull1", "onRefresh执行了...");
			}

			@Override
			public void onLoad() {
				Log.d("pull1", "onLoad执行了...");
			}

		});

		// Body, header and zoom layouts are inflated separately and handed to the pull-zoom view;
		// header widgets are then looked up on headView, and body widgets through getPullRootView.
		View bodyView = LayoutInflater.from(context).inflate(R.layout.fragment4, null, false);
		View headView = LayoutInflater.from(context).inflate(R.layout.heand_zoom, null, false);
		View zoomView = LayoutInflater.from(context).inflate(R.layout.zoom, null, false);
		mPullZoom.setScrollContentView(bodyView);
		mPullZoom.setHeaderView(headView);
		mPullZoom.setZoomView(zoomView);

		name = (TextView) headView.findViewById(R.id.name);
		// Marquee scrolling only runs on a selected, focusable TextView, hence the selected and
		// focus flags after the ellipsize mode is set.
		name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		name.setSelected(true);
		name.setFocusable(true);
		name.setFocusableInTouchMode(true);
		// Nickname and avatar come from saved preferences, so the header shows stored data before
		// the profile request returns; an empty string is used when nothing is saved.
		String nick_name = SharedPreUtils.getString("nick_name", "", context);
		name.setText(nick_name);

		mQian = (TextView) headView.findViewById(R.id.tv_qian);
		mQian.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mQian.setSelected(true);
		mQian.setFocusable(true);
		mQian.setFocusableInTouchMode(true);

		mIcon = (CircleImageView) mPullZoom.getHeaderView().findViewById(R.id.imag);
		// Tapping the avatar opens PersonalInformation.
		mIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PersonalInformation.class);
				startActivity(intent);
			}
		});
		String avatar = SharedPreUtils.getString("avatar", "", context);
		CircleImageView img = (CircleImageView) headView.findViewById(R.id.imag);
		ImageLoader.getInstance().displayImage(avatar, img);

		mHuiYuan = (ImageView) headView.findViewById(R.id.huiyuan);

		mRlQian = (RelativeLayout) headView.findViewById(R.id.rl_qian);
		// The signature row also opens PersonalInformation; the -41 reply disables it once a
		// signature exists.
		mRlQian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PersonalInformation.class));
			}
		});

		mIv_Qian = (ImageView) headView.findViewById(R.id.iv_qina);

		mHuiYuanJiBie = (TextView) headView.findViewById(R.id.tv_huiyuan);
		mHuiYuanJiBie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// These lookups depend on bodyView having been set as the scroll content above.
		chongzhi = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.chongzhi);
		jifen = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.jifen);
		youhuiquan = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.youhuiquan);
		wodexiaoqu = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodexiaoqu);
		wodehuiyuanka = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodehuiyuanka);
		wodeshoucang = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodeshoucang);
		wodedingdan = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodedingdan);
		wodeweidian = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodeweidian);
		yaoqingjiaru = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.yaoqingjiaru);
		yaoqingjiaren = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.yaoqingjiaren);
		wodelinyou = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodelinyou);
		wodelingliquan = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodelinliquan);
		wodehuodong = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodehuodong);

		shezhis = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.rr_shezhis);

		tvyue = (TextView) mPullZoom.getPullRootView().findViewById(R.id.yue);
		tvjif = (TextView) mPullZoom.getPullRootView().findViewById(R.id.jif);
		tvyouhui = (TextView) mPullZoom.getPullRootView().findViewById(R.id.youhui);
		mShareText = (TextView) mPullZoom.getPullRootView().findViewById(R.id.share_txt);

		// Most body rows only start their own activity; the exceptions are the coupon-collection
		// row and the invite row.
		shezhis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SetupMain.class));
			}
		});
		wodehuodong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyActivity.class));
			}
		});

		// Casts the host to HomeActivity, so this row only works while the fragment sits in that
		// activity; any other host throws a ClassCastException.
		wodelingliquan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).homes();
			}
		});
		wodelinyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), Friends.class));
			}
		});
		yaoqingjiaren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), InvitationFamily.class));
			}
		});
		yaoqingjiaru.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Instead of opening an activity, this row requests share data; the -93 reply then
				// opens the share sheet.
				getShareData();
			}
		});
		wodeweidian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MicroShop.class));
			}
		});
		wodedingdan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CommodityOrder.class));
			}
		});
		wodeshoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CollectionMain.class));
			}
		});
		wodehuiyuanka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MembershipCard.class));
			}
		});
		wodexiaoqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), DistrictMain.class));
			}
		});

		youhuiquan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyYouHuiQuanActivity.class));
			}
		});
		jifen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), IntegralActivity1.class));
			}
		});
		chongzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), YuEActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-reads avatar and nickname on every resume, so values saved elsewhere appear on
		// return; an empty saved nickname leaves the current text unchanged.
		String avatar = SharedPreUtils.getString("avatar", "", context);
		CircleImageView img = (CircleImageView) mPullZoom.getHeaderView().findViewById(R.id.imag);
		ImageLoader.getInstance().displayImage(avatar, img);
		String nick_name = SharedPreUtils.getString("nick_name", "", context);
		if (!TextUtils.isEmpty(nick_name)) {
			name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			name.setSelected(true);
			name.setFocusable(true);
			name.setFocusableInTouchMode(true);
			name.setText(nick_name);
		}

		// Refreshes the profile figures on every resume without showing the progress dialog; the
		// -41 branch still calls dismiss on it.
		loadProfile();

	}

	/**
	 * 网络请求的handler层
	 */
	// 查询余额
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// -41 is the tag loadProfile sends with its request; the reply is only applied when
			// state is "1".
			if (msg.what == -41) {
				JSONObject jsonO = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if (jsonO.getString("state").equals("1")) {
						JSONObject jsonObject = jsonO.getJSONObject("return_data");
						String txt = jsonObject.optString("share_txt");
						if (!TextUtils.isEmpty(txt)) {
							mShareText.setText(txt);
						}

						// balance, integral and coupon are read with getString, so a missing key
						// throws. The catch below then skips every later update in this branch,
						// including the badge, signature and rank.
						tvyue.setText("￥ "+jsonObject.getString("balance"));
						tvjif.setText(jsonObject.getString("integral"));
						tvyouhui.setText(jsonObject.getString("coupon"));

						String is_true_name = jsonObject.getString("is_true_name");

						// The badge is hidden only for exactly "N"; any other value shows it. The
						// value is also saved to preferences under is_true_name.
						if (is_true_name.equals("N")) {
							mHuiYuan.setVisibility(View.GONE);
						} else {
							mHuiYuan.setVisibility(View.VISIBLE);
						}

						SharedPreUtils.putString("is_true_name", is_true_name, Fragment4.this.context);

						String signature = jsonObject.optString("signature");
						// A non-empty signature is shown and the row is disabled. Otherwise an
						// edit-signature prompt is shown with its icon, and the row stays
						// clickable.
						if (!TextUtils.isEmpty(signature)) {
							mQian.setText(signature);
							mIv_Qian.setVisibility(View.GONE);
							mRlQian.setEnabled(false);
						} else {
							mQian.setText("编辑签名");
							mIv_Qian.setVisibility(View.VISIBLE);
							mRlQian.setEnabled(true);
						}
						String huiyuan = jsonObject.optString("rank");
						// The rank label is only overwritten when the reply has a non-empty rank.
						if (!TextUtils.isEmpty(huiyuan)) {
							mHuiYuanJiBie.setText(huiyuan);
						}
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

			} else if (msg.what == -93) {// 获取分享接口

				// -93 is the tag getShareData uses; title, content, images and url are all
				// required, and each is stored for the share buttons.
				JSONObject obj = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if (obj.getString("state").equals("1")) {
						JSONObject shareData = obj.getJSONObject("return_data");
						share_title = shareData.getString("title");
						share_content = shareData.getString("content");
						share_images = shareData.getString("images");
						share_url = shareData.getString("url");
						// A new bottom-anchored dialog is built for each reply. It spans the
						// screen width and closes only through its cancel button or a platform
						// button.
						selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
						selectDialog.setCanceledOnTouchOutside(false);
						selectDialog.setCancelable(false);
						selectDialog.setContentView(R.layout.my_integral_share);

						Window dialogWindow = selectDialog.getWindow();
						DisplayMetrics p = getResources().getDisplayMetrics();
						dialogWindow.getAttributes().width = p.widthPixels;
						dialogWindow.setGravity(Gravity.BOTTOM);
						TextView mCancel = (TextView) selectDialog.findViewById(R.id.quxiao);
						mCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								selectDialog.dismiss();
							}
						});
						// share must run after setContentView, because it looks up the platform
						// buttons inside this dialog's layout, and before show, so the buttons
						// work as soon as the sheet appears.
						share();

						selectDialog.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 余额信息的接口
	 *
	 */
	public void loadProfile() {
		// While offline no request is sent and no callback arrives, so the widgets keep their last
		// values.
		if (Futil.isNetworkConnected()) {

			HashMap<String, String> map = new HashMap<String, String>();
			// The request carries the user id and session key from preferences plus city and
			// community ids; its reply is routed to handler with what -41.
			Encrypt.setMap(map, "ml_api", "user", "home");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			Futil.addCityIdAndCommCommunityID(map, context, false);
			Futil.xutils(Command.TextUrl, map, handler, -41);

		}
	}

	/**
	 * 获取分享数据的接口
	 *
	 */
	public void getShareData() {
		// Unlike loadProfile, this sends without a network check and shows the progress dialog
		// itself; the -93 reply dismisses it.
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "share", "share_reg");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		Futil.addCityIdAndCommCommunityID(map, context, false);
		Futil.xutils(Command.TextUrl, map, handler, -93);
		dialog.show();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share SDK, so shares that return through an activity
		// result can complete and reach umShareListener.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

	}

	/******************************************
	 * 第三方分享
	 * 
	 */
	private void share() {
		// Each platform button builds a ShareAction from the share_* fields as they stand at click
		// time, with share_images wrapped as a UMImage.
		selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				PlatformConfig.setSinaWeibo("", "");

				// This button leaves the sheet open, whereas the WeChat, Moments, QQ and QZone
				// buttons dismiss it before sharing.
				new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
						.withTitle(share_title).withText(share_content).withTargetUrl(share_url)
				.withMedia(new UMImage(getActivity(), share_images)).share();
			}
		});

		selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectDialog.dismiss();
				new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
						.withTitle(share_title).withText(share_content).withTargetUrl(share_url)
						.withMedia(new UMImage(getActivity(), share_images)).share();

			}
		});
		selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectDialog.dismiss();
				new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
						.withTitle(share_title).withText(share_content).withTargetUrl(share_url)
						.withMedia(new UMImage(getActivity(), share_images)).share();

			}
		});
		selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectDialog.dismiss();
				new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
						.withTitle(share_title).withText(share_content).withTargetUrl(share_url)
						.withMedia(new UMImage(context, share_images)).share();

			}
		});
		selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				selectDialog.dismiss();

				new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
						.withTitle(share_title).withText(share_content).withTargetUrl(share_url)
						.withMedia(new UMImage(context, share_images)).share();

			}
		});
		selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Futil.showErrorMessage(context, "开发中");
				selectDialog.dismiss();
			}
		});
	}

	/**
	 * Reports each share outcome as a short toast prefixed with the platform name.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

}
