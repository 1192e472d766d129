/*
 * Lets the user pick a city, either from a searchable, letter-indexed list built from the local
 * hot-city and other-city tables, or from the city that the saved coordinates resolve to.
 * initViews starts a background thread that reads both tables, merges and sorts them into
 * SourceDateList, and then sends -10000 to mHandler to refresh the list. Location arrives through
 * the MyMessageReceiver callback Receiver(), which reads the coordinates stored under lat1 and
 * lng1 and either offers to open the permission settings or posts them with sumbitData. The reply
 * comes back to mHandler as -21 and fills city and city_id. Either kind of choice stores the city
 * name and id through SharedPreUtils, opens Home1 and finishes this screen.
 */
package com.quaridor.my.personalinformation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

public class City1 extends BaseActivity implements MyMessageReceiver.OnMessage{

  private ListView sortListView;
  private SideBar sideBar;
  private TextView tv_dialog, request,xianshidingwei;
  private ClearEditText mClearEditText;
  private ImageView back;
  private CityAdapter adapter;
  /**
   * Raw rows from the other-city table, replaced by the background load in initViews.
   */
  private List<OtherCity> data = new ArrayList<>();
  /**
   * Master list of every city bean, hot and other. It is cleared and refilled in place on the main
   * thread, never reassigned, so the adapter built from it in initViews is the one notified by the
   * -10000 message.
   */
  private List<CityBean> SourceDateList=new ArrayList<>();
  private CharacterParser characterParser;
  private PinyinComparator2 pinyinComparator;
  /**
   * Filled only by a successful -21 reply; the located-city click does nothing while city is still
   * null.
   */
  private String city,district,city_id; //市 区 城市id
  private String cityNmae;
  private String[] hotCity;
  private Context context;
  private String lat1,lng1;
  private double latitude,longitude;
  /**
   * mZhengli is true from the start of the city-list load until the -10000 message arrives.
   * dingwei decides whether Receiver shows the permission dialog when no coordinates are stored.
   */
  private boolean mZhengli,dingwei;
  private Dialog dialogexit;
  HotCity_Dao Hdao;
  OtherCity_Dao odao;
  AppcationHome myapp;
  private String showLocationCity;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "onCreate: 执行了");
    setContentView(R.layout.my_personal_information_city);
    Hdao = new HotCity_Dao(this);
    myapp = AppcationHome.getInstance();
    // Registers this activity for the location callback Receiver(), which may fire after the
    // activity has gone; Receiver guards against that.
    MyMessageReceiver.setOnMessage(this);
    initViews();
    // Set after initViews so the first location callback may both show the permission prompt and
    // submit coordinates.
    dingwei = true;
    mJinadao = true;
  }


  private void initViews() {
    /*初始化各个布局的id已经控件*/
    context = this;
    characterParser = CharacterParser.getInstance();
    pinyinComparator = new PinyinComparator2();
    sideBar = (SideBar) findViewById(R.id.sidrbar);
    tv_dialog = (TextView) findViewById(R.id.dialog);
    TextView sao = (TextView) findViewById(R.id.sao);
    sao.setText("");
    sideBar.setTextView(tv_dialog);
    xianshidingwei=(TextView)findViewById(R.id.xianshidingwei);
    xianshidingwei.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // city is null until the -21 reply has been parsed, so tapping before then is ignored.
        if (city != null) {
          cityNmae = city;
          // Same preference keys and Intent extras as the list click below, except that
          // zidongdingwei is true here.
          SharedPreUtils.putString("cityNmamw2", cityNmae, context);
          SharedPreUtils.putString("city_id2", city_id, context);
          Intent hitent = new Intent(City1.this, Home1.class);
          hitent.putExtra("cityName2", cityNmae);
          hitent.putExtra("zidongdingwei",true);
          hitent.putExtra("city_id2", city_id);
          if(!TextUtils.isEmpty(showLocationCity)) {
            hitent.putExtra("dingweichengshi", showLocationCity);
          }
          startActivity(hitent);
          finish();
        }
      }
    });

    /*请求按钮*/
    request = (TextView) findViewById(R.id.request);
    request.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Re-arms both flags so the next callback can prompt for permission again and resubmit
        // coordinates even after an earlier success, then restarts the client.
        mJinadao=true;
        dingwei=true;
        myapp.client.start();
      }
    });

    /*返回*/
    back = (ImageView) findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    /*首字母跳转*/
    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
      @Override
      public void onTouchingLetterChanged(String s) {
        // Sections are looked up by the first character of the touched letter; -1 means no city
        // has that letter, so the list is left where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
          sortListView.setSelection(position);
        }
      }
    });

    /*城市列表点击跳转*/
    sortListView = (ListView) findViewById(R.id.country_lvcountry);
    sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // Reads from the adapter rather than SourceDateList because a search filter may be active
         // and positions then refer to the filtered list.
         cityNmae = ((CityBean) adapter.getItem(position)).getCity();
        String cityId = getcity_id(cityNmae); //根据此条目选中的城市名称获取id
        // An empty id means neither table had the name, possibly because the background load has
        // not finished, so nothing is saved and the screen stays open.
        if(TextUtils.isEmpty(cityId)){
          ToastUtil.show("请稍后再试");
          return;
        }
        // Without a network connection the choice is not saved and the user stays on this screen.
        if (Futil.isNetworkConnected()) {
          city_id =cityId;
          SharedPreUtils.putString("cityNmamw2", cityNmae, context);
          SharedPreUtils.putString("city_id2", city_id, context);
          Intent hitent2 = new Intent(City1.this, Home1.class);
          hitent2.putExtra("cityName2", cityNmae);
          hitent2.putExtra("city_id2", city_id);
          hitent2.putExtra("zidongdingwei",false);

          if(!TextUtils.isEmpty(showLocationCity)) {
            hitent2.putExtra("dingweichengshi", showLocationCity);
          }
          startActivity(hitent2);
          finish();
        } else {
          ToastUtil.show("请检查网络连接");
        }
      }
    });
    adapter = new CityAdapter(City1.this, SourceDateList);
    sortListView.setAdapter(adapter);
    // The city tables are read off the main thread. The list is refilled on the main thread, and
    // -10000 tells the handler there to hide the dialog and refresh the adapter.
    new Thread() {
      @Override
      public void run() {
        super.run();
        data = getCity();//获取城市信息
        hotCity=getHotCity();//获取热门城市信息
        // filledData needs hotCity, so getHotCity must run before it on this thread.
        final List<CityBean> filleddata = filledData(data);
        Collections.sort(filleddata, pinyinComparator);//排序
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            SourceDateList.clear();
            SourceDateList.addAll(filleddata);
            mHandler.sendEmptyMessage(-10000);
          }
        });
      }
    }.start();
    mZhengli=true;
    // The shared dialog is made non-cancelable so the user cannot reach the list while it is still
    // empty; the -10000 message dismisses it.
    dialog.setCancelable(false);
    dialog.show();

    /*搜索框*/
    mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
    mClearEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on every keystroke against the full SourceDateList, not against the previous
        // result.
        filterData(s.toString());
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });

  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides the dialog when the screen is left so it is not still showing on return; onResume
    // restarts the location client.
    if (dialog!=null && dialog.isShowing()){
      dialog.dismiss();
    }
  }

  @Override
  public void Receiver() {
    // Receiver is a callback registered through MyMessageReceiver, so it can arrive when this
    // screen is gone; a destroyed activity would make the dialogs below fail to show.
    if(context==null){
      return;
    }
    if (context instanceof Activity) {
      if (((Activity) context).isDestroyed()) {
        return;
      }
    }
    lat1 = SharedPreUtils.getString("lat1", "", context);
    lng1 = SharedPreUtils.getString("lng1", "", context);
    // Empty stored coordinates are treated as missing location permission: the located-city row is
    // disabled and, if dingwei is set, the permission dialog is shown.
    if (lat1.isEmpty() | lng1.isEmpty()) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      xianshidingwei.setText("定位失败");
      xianshidingwei.setEnabled(false);
      if (dingwei){
        // The dialog is built once and reused; later callbacks only show it again if it is not
        // already visible.
        if (dialogexit==null){
          dialogexit = new Dialog(context, R.style.circularDialog);
          dialogexit.setCanceledOnTouchOutside(true);
          dialogexit.setCancelable(true);
          View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
          dialogView.setBackgroundColor(0x99999999);
          dialogexit.setContentView(dialogView);


          WindowManager.LayoutParams lp = dialogexit.getWindow().getAttributes();
          TextView tv_exit, tv_njoinvillage;

          tv_exit = (TextView) dialogView.findViewById(R.id.tv_exit);
          tv_njoinvillage = (TextView) dialogView.findViewById(R.id.tv_njoinvillage);
          tv_exit.setText("不开启");
          tv_njoinvillage.setText("去开启");
          tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Declining clears dingwei so later callbacks with no coordinates do not keep
              // reopening the dialog.
              dingwei=false;
              dialogexit.dismiss();
            }
          });
          tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Keeps dingwei set so that, back from the settings screen, another failed callback
              // prompts again.
              dingwei=true;
              dialogexit.dismiss();
              getAppDetailSettingIntent();
            }
          });

          TextView tv_villagename = (TextView) dialogView.findViewById(R.id.tv_villagename);
          tv_villagename.setText("检测到定位权限被禁止！是否去开启");
          tv_villagename.setTextColor(Color.parseColor("#000000"));

          lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
          lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
          dialogexit.getWindow().setAttributes(lp);
        }
        if (!dialogexit.isShowing()) {
          dialogexit.show();
        }
      }
    } else {

      /*如果有权限，则弹出对话框*/
      if (dialogexit!=null&&dialogexit.isShowing()){
        dialogexit.dismiss();
      }

      // mJinadao stays true until a reply with state 1 arrives, so each callback resubmits the
      // coordinates until one succeeds.
      if (mJinadao) {
        dialog.show();
        sumbitData();
      }
    }
  }
  /**
   * Cleared by the -21 reply with state 1; onCreate and the request button set it back to true.
   */
  private boolean mJinadao=true;
  private String TAG = "AAA";


  @Override
  public void Receiver(Context context, Intent intent) {

  }

  @Override
  public void dengluReceiver(Context context, Intent intent) {

  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.d(TAG, "onResume: 执行了");
    // Started on every resume, so coming back from the settings screen triggers a fresh location
    // attempt.
    myapp.client.start();
    Log.d(TAG, "onResume: 执行了2");
  }

  Handler mHandler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
      // The cast happens before the switch; for -10000, sent as an empty message, msg.obj is null,
      // which only the -21 case dereferences.
      JSONObject jsonObject = (JSONObject) msg.obj;
        switch (msg.what) {
            case -10000:
                dialog.dismiss();
                mZhengli=false;
                adapter.notifyDataSetChanged();
                break;
            case -21:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                        // Only state 1 is handled; any other state leaves the located-city row as
                        // it was, and a missing key ends in the JSONException branch.
                        if (jsonObject.getInt("state") == 1) {
                          //已拿到定位城市，不再重复请求
                          mJinadao=false;

                          String return_data = jsonObject.getString("return_data");
                          Gson gson1 = new Gson();
                          AutoProvinceCity autoInformation = new AutoProvinceCity();
                          // return_data is itself a JSON string, parsed by Gson into
                          // AutoProvinceCity; the instance created on the line before is replaced.
                          autoInformation = gson1.fromJson(return_data, AutoProvinceCity.class);
                          district = autoInformation.getDistrict();
                          city = autoInformation.getCity();
                          city_id = autoInformation.getCity_id();
                          showLocationCity = city;
                           xianshidingwei.setText(showLocationCity);
                           xianshidingwei.setEnabled(true);
                          if (dialog.isShowing() && !mZhengli){
                            dialog.dismiss();
                          }
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }
  };
  /**
   * Hot cities come first with sort letter "*", then every other city with the letter stored in
   * its row; for 2 hot and 3 other cities the result has 5 beans in that order, before the caller
   * sorts them.
   */
  private List<CityBean> filledData(List<OtherCity> date){
    List<CityBean> mSortList = new ArrayList<>();
    for (int i = 0; i < hotCity.length; i++) {
      CityBean bean = new CityBean();
      String name = hotCity[i];
      bean.setCity(name);
      bean.setSortLetters("*");
      mSortList.add(bean);
    }
    for (int i = 0; i < date.size(); i++) {
      CityBean bean = new CityBean();
      OtherCity otherCity = date.get(i);
      String name = otherCity.getRegion_name();
      bean.setCity(name);
      bean.setSortLetters(otherCity.getLetter());
      mSortList.add(bean);
    }
    return mSortList;
  }
  /**
   * Matches a city when its name contains the filter text or when the string
   * characterParser.getSelling returns for the name starts with it; the matches are sorted with
   * the same comparator as the full list.
   */
  private void filterData(String filterStr){
    // An empty filter shows the whole list again.
    if (TextUtils.isEmpty(filterStr)) {
      adapter.updateListView(SourceDateList);
      return;
    }
    List<CityBean> filterDateList = new ArrayList<>();
    filterDateList.clear();
    for (CityBean bean:SourceDateList) {
      String name = bean.getCity();
      if (name.indexOf(filterStr.toString())!=-1||characterParser.getSelling(name).startsWith(filterStr.toString())){
        filterDateList.add(bean);
      }
    }
    Collections.sort(filterDateList,pinyinComparator);
    adapter.updateListView(filterDateList);
  }
  /**
   * Reads lat1 and lng1, so it is only valid after Receiver has loaded non-empty coordinates. The
   * reply is delivered to mHandler with what -21.
   */
  private void sumbitData() {
    HashMap<String, String> map = new HashMap<>();
    map.put("m", "ml_api");
    map.put("f", "region");
    map.put("a", "gps2add");
    map.put("app_id", "YOUR_APP_ID");
    map.put("app_secret", "YOUR_APP_SECRET");
    // The access token is derived from the same three values sent as m, f and a.
    map.put("access_token",Encrypt.getString("ml_api","region","gps2add"));
    map.put("gps_lng",lng1);
    map.put("gps_lat",lat1);
    Futil.xutils(Command.TextUrl,map,mHandler,-21);
  }
  /**
   * Returns an array sized to the query result; if the query throws, the exception is only logged
   * and null is returned.
   */
  private String[] getHotCity(){
    String[] hotCity=null;

    try {
      List<HotCity> calls = Hdao.queryAll();
      hotCity=new String[calls.size()];
      for (int j = 0; j<calls.size(); j++){
        hotCity[j]=calls.get(j).getRegion_name();
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }

    return hotCity;
  }
  /**
   * Builds a new OtherCity_Dao on each call and returns null if the query throws.
   */
  private List<OtherCity> getCity(){
    List<OtherCity> calls=null;

    try {
      odao = new OtherCity_Dao(this);
      calls = odao.queryAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }

    return calls;
  }


  /**
   * Looks the name up in the other-city table first and returns the first row's id; otherwise it
   * scans the hot-city rows for an exact name match. For a name present only as a hot city, the
   * first query finds nothing and the second loop returns that row's id. It returns null when
   * neither table has the name, and a SQLException in either query only falls through to the next
   * step.
   */
  private String getcity_id(String cityName) {
    String region_id=null;
    try {
      odao = new OtherCity_Dao(this);
      List<OtherCity> otherCities = odao.getallByregion_name(cityName);
      if (otherCities.size() > 0) {
        return otherCities.get(0).getRegion_id();
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    List<HotCity> calls = null;
    try {
      calls = Hdao.getCallsByregion_name(cityName);
      for (int i = 0; i < calls.size(); i++) {
        if (cityName.equals(calls.get(i).getRegion_name())) {
          return calls.get(i).getRegion_id();
        }
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }


    return region_id;
  }

  /*跳转到应用的设置界面，手动同意权限*/
  private void getAppDetailSettingIntent() {
    Intent localIntent = new Intent();
    // The activity-new-task flag is added before the action is chosen.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // From GINGERBREAD on, the app-details settings screen is opened for this package's URI; on
    // FROYO and earlier the settings component is named explicitly and given the package name as
    // an extra.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
      localIntent.setAction(Intent.ACTION_VIEW);
      localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
    }
    context.startActivity(localIntent);
  }

}
