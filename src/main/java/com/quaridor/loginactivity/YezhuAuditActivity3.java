/*
 * Collects a home owner's address (city, community, building, unit, room, family role) and three
 * photos, then sends them in one multipart manual-audit request. Tapping one of the three image
 * views sets photoIndex and opens a chooser. A camera capture arrives in takeSuccess and a gallery
 * pick in onActivityResult with code 101, and photoIndex decides which of file1, file2 or file3 is
 * filled. The next button validates the input and asks for a save_token; the handler gets it under
 * what -10000, calls submitData, and gets the upload reply under what -31. On success the stored
 * address keys are blanked and the success screen opens, while state 4 in either reply fetches a
 * fresh token.
 */
package com.quaridor.loginactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.quaridor.bean.bean.Type;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.DialogPermission;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.common.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending TakePhotoActivity routes camera results into takeSuccess, takeFail and takeCancel, and
 * this one listener handles every view registered in setListener.
 */
public class YezhuAuditActivity3 extends TakePhotoActivity implements View.OnClickListener {
    private ImageView back;
    private TextView city;
    private TextView village;
    private TextView room;
    private ImageView positive;
    private ImageView opposite;
    private ImageView other;
    private TextView mTitle;
    /**
     * Shared by the preference calls, the dialogs and Glide, so it must stay the activity itself.
     */
    private Context context = this;
    private Dialog selectDialog;
    private EditText mLouHao;
    private EditText mDanYuan;
    private EditText mFang;
    private TextView mJiaTingText;
    private RelativeLayout mjiatingRoot;
    private String member_id;
    private String city_id;
    private String room_id;
    private String session_key;
    private String save_token;
    private String roomNumber;
    private String building_no;
    private String unit_number;
    /**
     * Set to 7, 8 or 9 in onActivityResult just before startPhotoZoom reads it to choose the
     * front, back or other slot.
     */
    private int position;
    private TakePhoto mTakePhoto;
    /**
     * mFile is the capture target built fresh for each paizhao call; tempFile is assigned only in
     * takingpictures and read by startPhotoZoom.
     */
    private File mFile;
    private File tempFile;
    private CompressConfig mCompressConfig;
    /**
     * Front, back and other photo. Being non-null is the only check made before submitting, and
     * every result path (takeSuccess, gallery, startPhotoZoom, showResizeImage) writes one of
     * these.
     */
    File file1, file2, file3;
    private ImgSelConfig mConfig;
    private String VillageName;
    private String cityName;
    private String mJIa;
    private String family_role;
    /**
     * Loaded from preferences in onResume and sent under the audit[family_role] key.
     */
    private String mFamily_role_id;
    private String mStringTitle;
    private String community_id;
    private String city_name;
    private String community_name;
    String mycommunity_id;
    private String owner_type;
    /**
     * Progress dialog shown when a submission starts and dismissed by the handler.
     */
    private MyDialog dialog;
    private DialogPermission dialogPermission;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * and each message carries a JSONObject in msg.obj. what -10000 is the token reply code passed
     * in getSave_Token, and -31 is the upload reply code passed in submitData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // The numeric state is compared as a string; a missing or non-numeric state
                    // throws JSONException, which is only printed.
                    int state = json.getInt("state");
                    String s = state + "";
                    if (s.equals("1")) {
                        JSONObject returnData = json.getJSONObject("return_data");
                        // submitData reads this field, so it must be stored before the call.
                        save_token = returnData.getString("save_token");
                        submitData();
                    } else if (s.equals("4")) {
                        // State 4 asks for a fresh save_token again through this same handler.
                        getSave_Token(mHandler);
                    } else {
                        // Any state other than 1 or 4 ends the attempt; optString gives an empty
                        // message when return_data is absent.
                        dialog.dismiss();
                        ToastUtil.show(json.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -31) {
                // Dismissed up front, so the dialog closes whatever state follows, including a
                // state-4 retry, which then runs with no dialog shown.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                JSONObject json = (JSONObject) msg.obj;
                try {
                    int state = json.getInt("state");
                    String s = state + "";
                    if (s.equals("1")) {
                        // Blanking these keys makes the next audit start without the address used
                        // here; the key names, including "cityNmamw", must match the ones read in
                        // init and onResume.
                        ToastUtil.show(json.getString("return_data"));
                        SharedPreUtils.putString("cityNmamw", "", context);
                        SharedPreUtils.putString("city_id", "", context);
                        SharedPreUtils.putString("VillageName", "", context);
                        SharedPreUtils.putString("Village_id", "", context);
                        SharedPreUtils.putString("room_number", "", context);
                        SharedPreUtils.putString("room_id", "", context);
                        SharedPreUtils.putString("building_no", "", context);
                        SharedPreUtils.putString("building_id", "", context);
                        SharedPreUtils.putString("unit_number", "", context);
                        SharedPreUtils.putString("mycommunity_ids", "", context);
                        // Same target and id extra as the skip button, and finish keeps this form
                        // off the back stack.
                        startActivity(new Intent(context, AudioSuccessActivity.class).putExtra("id", 3));
                        YezhuAuditActivity3.this.finish();
                    } else if (s.equals("4")) {
                        // The new token again reaches the -10000 branch, which resubmits with the
                        // field values captured at the original tap.
                        getSave_Token(mHandler);
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private String showRoomNumber;
    /**
     * -1 means no image view has been tapped yet, and both result handlers ignore a photo in that
     * case; 0, 1 and 2 map to positive, opposite and other.
     */
    private int photoIndex = -1;
    /**
     * The list handed to the upload. submitData rebuilds it, and startPhotoZoom also appends to
     * it.
     */
    List<File> images = new ArrayList<>();

    /**
     * Bottom chooser with three entries: capture through paizhao, the gallery picker with request
     * code 101, and close. mConfig is read when the gallery entry is tapped, not when the dialog
     * is built.
     */
    private void initDialog() {
        selectDialog = new Dialog(context, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setCancelable(true);
        final Window window = selectDialog.getWindow();
        window.setAttributes(window.getAttributes());
        // Bottom gravity anchors the chooser to the lower edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paizhao();
                selectDialog.dismiss();
            }
        });
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 must match the branch in onActivityResult that reads the
                // "result" path list.
                ImgSelActivity.startActivity(YezhuAuditActivity3.this, mConfig, 101);
                selectDialog.dismiss();
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
    }

    /**
     * init must run before setListener because setListener uses views, such as mjiatingRoot, that
     * init looks up. The selector's static imageList is emptied before a new picker config is
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yezhuaudit_activity3);
        dialog = DialogUtils.GetDialog(this);
        init();
        setListener();
        Constant.imageList.clear();
        mTakePhoto = getTakePhoto();
        // The picker allows one image, no in-picker camera and no crop, so the result list holds
        // at most one path and onActivityResult reads index 0.
        mConfig = new ImgSelConfig.Builder(context, new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).centerCrop().into(imageView);
            }
        })
                .rememberSelected(true)
                .statusBarColor(getResources().getColor(R.color.meilin))
                .backResId(R.drawable.ios1x09)
                .title("图片")
                .titleColor(Color.WHITE)
                .btnTextColor(Color.WHITE)
                .needCamera(false)
                .maxNum(1)
                .multiSelect(false)
                .titleBgColor(getResources().getColor(R.color.meilin))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .build();

        initDialog();
        // Caps compressed captures at 384 * 1000 = 384,000 bytes and 800 pixels; it takes effect
        // because paizhao enables it before every capture.
        mCompressConfig = new CompressConfig.Builder()
                .setMaxSize(384 * 1000)
                .setMaxPixel(800)
                .create();

        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // The library's own gallery is off, and image correction is on for captured photos.
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        mTakePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Example: tapping artificial_opposite sets photoIndex to 1, so the compressed path becomes
     * file2 and is shown in the opposite view. A path arriving while photoIndex is -1 is dropped.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed path exists because paizhao enables compression before each capture.
        String path = result.getImage().getCompressPath();
        if (photoIndex == -1) {
            return;
        }
        switch (photoIndex) {
            case 0:
                file1 = new File(path);
               Glide.with(context).load(path).crossFade().placeholder(R.drawable.ic_dft_load).error(R.drawable.ic_dft_load).fitCenter().into(positive);
                break;
            case 1:
                file2 = new File(path);
                Glide.with(context).load(path).crossFade().placeholder(R.drawable.ic_dft_load).error(R.drawable.ic_dft_load).fitCenter().into(opposite);
                break;
            case 2:
                file3 = new File(path);
                Glide.with(context).load(path).crossFade().placeholder(R.drawable.ic_dft_load).error(R.drawable.ic_dft_load).fitCenter().into(other);
                break;
        }
    }

    /**
     * Only forwards to the base class; photoIndex and the file fields stay as they were.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * The member id comes from preferences, and the reply is delivered to the given handler with
     * what -10000.
     */
    public void getSave_Token(Handler mHandler) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), mHandler, -10000);
    }

    /**
     * The address fields are refilled only while the "YezhuIdActivity" flag reads "-1"; onDestroy
     * sets it back to "0".
     */
    @Override
    protected void onResume() {
        if (SharedPreUtils.getString("YezhuIdActivity", "0", context).equals("-1")) {
            cityName = SharedPreUtils.getString("cityNmamw", "", context);
            VillageName = SharedPreUtils.getString("VillageName", "", context);
            String family_role_one = SharedPreUtils.getString("family_role_one", "", context);
            mFamily_role_id = SharedPreUtils.getString("family_role_id", context);
            // init blanked family_role_one, so the role label changes only after that key is
            // written again with a value.
            if (!TextUtils.isEmpty(family_role_one)) {
                mJiaTingText.setText(family_role_one);
            }
            city.setText(cityName);
            village.setText(VillageName);
        }

        super.onResume();
    }

    private void setListener() {
        back.setOnClickListener(this);
        positive.setOnClickListener(this);
        opposite.setOnClickListener(this);
        other.setOnClickListener(this);
        findViewById(R.id.artificial_next).setOnClickListener(this);
        findViewById(R.id.tiaoguocibu_text).setOnClickListener(this);
        findViewById(R.id.relativeLayout3).setOnClickListener(this);
        mjiatingRoot.setOnClickListener(this);
    }

    /**
     * Prefills building, unit and room from preferences and reads owner_type and the title from
     * the launching intent; a null or empty title leaves the layout's title text unchanged.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        city = (TextView) findViewById(R.id.artificial_city);
        village = (TextView) findViewById(R.id.artificial_village);
        room = (TextView) findViewById(R.id.artificial_room);
        positive = (ImageView) findViewById(R.id.artificial_positive);
        opposite = (ImageView) findViewById(R.id.artificial_opposite);
        other = (ImageView) findViewById(R.id.artificial_other);
        mTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
        mLouHao = (EditText) findViewById(R.id.louhao);
        mDanYuan = (EditText) findViewById(R.id.danyuan);
        mFang = (EditText) findViewById(R.id.fang);
        roomNumber = SharedPreUtils.getString("room_number", "", context);
        building_no = SharedPreUtils.getString("building_no", "", context);
        unit_number = SharedPreUtils.getString("unit_number", "", context);

        mLouHao.setText(building_no);
        mDanYuan.setText(unit_number);
        mFang.setText(roomNumber);
        mjiatingRoot = (RelativeLayout) findViewById(R.id.relativeLayout6);
        mJiaTingText = (TextView) findViewById(R.id.jiatingjuese);
        Intent intent = getIntent();
        owner_type = intent.getStringExtra("owner_type");
        mStringTitle = intent.getStringExtra("title");
        // Cleared at creation so a role chosen on an earlier visit is not shown by onResume.
        SharedPreUtils.putString("family_role_one", "", this);
        if (!TextUtils.isEmpty(mStringTitle)) {
            mTitle.setText(mStringTitle + "认证");
        }
    }

    /**
     * Every view registered in setListener is dispatched here by id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.artificial_positive:
                // photoIndex is set before the chooser opens so the later result lands in the
                // matching slot.
                photoIndex = 0;
                selectDialog.show();
                break;

            case R.id.artificial_opposite:
                photoIndex = 1;
                selectDialog.show();
                break;

            case R.id.artificial_other:
                photoIndex = 2;
                selectDialog.show();
                break;

            case R.id.artificial_next:
                // The values are captured at tap time; submitData runs later from the handler and
                // sends these fields, not whatever the views hold by then.
                member_id = SharedPreUtils.getString("member_id", "", context);
                city_id = SharedPreUtils.getString("city_id", "", context);
                community_id = SharedPreUtils.getString("Village_id", "", context);
                community_name = village.getText().toString().trim();
                city_name = city.getText().toString().trim();
                mJIa = mJiaTingText.getText().toString().trim();
                building_no = mLouHao.getText().toString().trim();
                unit_number = mDanYuan.getText().toString().trim();
                roomNumber = mFang.getText().toString().trim();

                // Validation runs only when a network is available; otherwise a single message is
                // shown and nothing else happens.
                boolean network = Futil.isNetworkConnected();
                if (network) {

                    // The checks run in order: city, community, unit, building, room, role. The
                    // first empty one shows its message and stops.
                    if (TextUtils.isEmpty(city_name)) {
                        ToastUtil.show("请选择城市");
                        return;
                    }
                    if (TextUtils.isEmpty(community_name)) {
                        ToastUtil.show("请选择 小区");
                        return;
                    }

                    if (TextUtils.isEmpty(unit_number)) {
                        ToastUtil.show("请选择 单元号");
                        return;
                    }
                    if (TextUtils.isEmpty(building_no)) {
                        ToastUtil.show("请选择 楼号");
                        return;
                    }
                    if (TextUtils.isEmpty(roomNumber)) {
                        ToastUtil.show("请选择 房间号");
                        return;
                    }
                    if (TextUtils.isEmpty(mJIa)) {
                        ToastUtil.show("请选择 家庭角色");
                        return;
                    }

                    // isPhoto tests only for null, not whether the file still exists on disk.
                    if (!isPhoto(file1) || !isPhoto(file2) || !isPhoto(file3)) {
                        ToastUtil.show("请补全图片");
                        return;
                    }
                    // images is emptied here and again in submitData, which appends file1, file2 and
                    // file3, so neither a second tap nor a retry after state 4 uploads them twice.
                    images.clear();
                    // The token reply arrives through mHandler; session_key and mycommunity_id are
                    // assigned here and read by submitData once that reply is handled.
                    getSave_Token(mHandler);
                    session_key = SharedPreUtils.getString("session_key", "", context);
                    mycommunity_id = SharedPreUtils.getString("mycommunity_ids", "", context);
                    dialog.show();
                } else {
                    ToastUtil.show("请检查网络");
                }

                break;
            // Skips the audit entirely and opens the same success screen a successful upload
            // opens.
            case R.id.tiaoguocibu_text:
                startActivity(new Intent(this, AudioSuccessActivity.class).putExtra("id", 3));
                finish();
                break;
            // This activity takes values from these screens only through the preferences read in
            // onResume.
            case R.id.relativeLayout6:
                startActivity(new Intent(this, FamilyActivity.class));
                break;
            case R.id.relativeLayout3:
                startActivity(new Intent(this, ChangeCity1Activity.class));
                break;
        }
    }

    /**
     * Each capture writes to a new getFile target, and compression is switched on right before the
     * capture starts.
     */
    private void paizhao() {
        mFile = getFile();
        mTakePhoto.onEnableCompress(mCompressConfig, true);
        mTakePhoto.onPickFromCapture(Uri.fromFile(mFile));
    }

    /**
     * Builds the form fields; the audit fields use bracketed keys. Because it reads fields
     * captured in onClick plus the token set by the handler, it must only run after both are in
     * place.
     */
    private void submitData() {
        HashMap map = new HashMap<>();
        map.put("m", "ml_api");
        map.put("f", "user");
        map.put("a", "manual_audit");
        map.put("app_id", "YOUR_APP_ID");
        map.put("app_secret", "YOUR_APP_SECRET");
        // The access token is derived from the same m, f and a values put above.
        map.put("access_token", Encrypt.getString("ml_api", "user", "manual_audit"));
        map.put("save_token", save_token);
        map.put("user_id", member_id);
        map.put("session_key", session_key);
        map.put("audit[city_id]", city_id);
        map.put("audit[community_id]", community_id);
        map.put("audit[owner_type]", owner_type);
        map.put("audit[mycommunity_id]", mycommunity_id);
        map.put("audit[family_role]", mJIa);
        map.put("audit[building_name]", building_no);
        map.put("audit[unit_number]", unit_number);
        map.put("audit[room_number]", roomNumber);
        map.put("audit[city_name]", city_name);
        // This reuses the key of the earlier family_role put, so the HashMap keeps this role id in
        // place of the displayed role text in mJIa.
        map.put("audit[family_role]", mFamily_role_id);
        map.put("audit[community_name]", community_name);

        // The three photos are always sent in front, back, other order.
        images.clear();
        images.add(file1);
        images.add(file2);
        images.add(file3);
        System.out.println("我是住户人工认证的map" + map.keySet());
        // The upload reply comes back to mHandler with what -31.
        Futil.xutilsFile(Command.TextUrl, images, map, mHandler, -31);
    }


    /**
     * Codes 7 to 9 run startPhotoZoom for the slot, codes 1 to 3 read a cropped bitmap through
     * showResizeImage, and code 101 is the gallery pick. Any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // startPhotoZoom reads position, so it must be set before that call.
        if (resultCode == RESULT_OK && requestCode == 7) {
            //判断是哪个上拍照的
            position = 7;
            startPhotoZoom(Uri.fromFile(tempFile));
        } else if (resultCode == RESULT_OK && requestCode == 8) {
            //判断是哪个上拍照的
            position = 8;
            startPhotoZoom(Uri.fromFile(tempFile));
        } else if (resultCode == RESULT_OK && requestCode == 9) {
            //判断是哪个上拍照的
            position = 9;
            startPhotoZoom(Uri.fromFile(tempFile));
            System.out.println("hehehehehe");
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            if (data == null) {
                return;
            }
            // The slot string must match the case label in showResizeImage exactly, spelling
            // included, or no slot is filled.
            showResizeImage(data, "positve");
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            if (data == null) {
                return;
            }
            showResizeImage(data, "opposite");
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            if (data == null) {
                return;
            }
            showResizeImage(data, "other");
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            if (data == null) {
                return;
            }
            // maxNum(1) in the picker config leaves at most one path, so only the first entry is
            // used.
            List<String> photos = data.getStringArrayListExtra("result");
            if (photos == null || photos.size() <= 0) {
                return;
            }
            String path = photos.get(0);
            // Without a tapped image view there is no slot to fill, so the pick is ignored.
            if (photoIndex == -1) {
                return;
            }
            switch (photoIndex) {
                case 0:
                    file1 = new File(path);
                    Glide.with(context).load(path).crossFade().placeholder(R.drawable.ic_dft_load).error(R.drawable.ic_dft_load).fitCenter().into(positive);
                    break;
                case 1:
                    file2 = new File(path);
                    Glide.with(context).load(path).crossFade().placeholder(R.drawable.ic_dft_load).error(R.drawable.ic_dft_load).fitCenter().into(opposite);
                    break;
                case 2:
                    file3 = new File(path);
                    Glide.with(context).load(path).crossFade().placeholder(R.drawable.ic_dft_load).error(R.drawable.ic_dft_load).fitCenter().into(other);
                    break;
            }
        }
    }

    /**
     * Decodes tempFile through getimage, recompresses it with cQuality into a file named by the
     * current milliseconds, appends that file to images and fills the slot chosen by position.
     */
    private void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
//设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
//设置生产裁剪后图片的宽度
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        Bitmap image = getimage(tempFile.toString());
        File file = cQuality(image, (System.currentTimeMillis() + ""));
        Type type = new Type();
        type.setBm(image);
        type.setFile(file);
        // Caps the list: at 9 entries the oldest is removed before the add, so it never holds more
        // than 9.
        if (images.size() > 8) {
            images.remove(0);
        }
        images.add(file);

        switch (position) {
            case 7:
                positive.setImageBitmap(getimage(file.getAbsolutePath()));
                file1 = file;
                System.out.println("111111" + file1.getAbsolutePath());
                break;
            case 8:
                opposite.setImageBitmap(getimage(file.getAbsolutePath()));
                file2 = file;
                System.out.println("222222" + file2.getAbsolutePath());
                break;
            case 9:
                other.setImageBitmap(getimage(file.getAbsolutePath()));
                file3 = file;
                System.out.println("33333" + file3.getAbsolutePath());
                break;
        }
    }

    /**
     * Starts at JPEG quality 100 and lowers it by 15 while the output is above 500 KB. Integer
     * division means it loops while the size is at least 501 * 1024 = 513,024 bytes. Example: 700
     * KB at 100 is retried at 85, then 70, and so on, stopping at the first result at or under the
     * limit.
     */
    public static File cQuality(Bitmap bitmap, String imageName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
// 质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        /**判断压缩后图片的大小,大于500K则继续压缩**/
        while (baos.size() / 1024 > 500) {
            options -= 15;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // Command.IMAGE_DIR is created on first use.
        File path = new File(Command.IMAGE_DIR);
        if (!path.exists()) {
            path.mkdirs();

        }
        File file = new File(path, imageName + ".jpg");
        // A write error is only printed, and the File is still returned to the caller.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            Log.v("TAG==", (baos.size() + ""));
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Writes the bitmap as PNG, a lossless format that ignores the 80 quality hint, to a new
     * getFile target, then opens the crop screen for it.
     */
    private void saveBitmap(Bitmap bitmap, int position) {
        File file = getFile();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Being in finally, the crop screen opens with the position request code even when the
            // write failed.
            resizeImage(Uri.fromFile(file), position);
        }
    }

    /**
     * Starts the system camera writing to a timestamped tempFile in Command.IMAGE_DIR, and the
     * result comes back to onActivityResult under cardIndex. A SecurityException instead shows the
     * camera permission dialog, reusing one instance across calls.
     */
    private void takingpictures(int cardIndex) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The parent directory is created before the camera is asked to write there.
        tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
        tempFile.getParentFile().mkdirs();
        Log.v("TAG", tempFile.toString());
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // 开启一个带有返回值的Activity
        try {
            startActivityForResult(i, cardIndex);
        } catch (SecurityException e) {
            if (dialogPermission == null) {
                dialogPermission = new DialogPermission(context);
                dialogPermission.setTitle("相机权限被禁止！是否去开启");
                dialogPermission.showDialog2();
            } else {
                dialogPermission.setTitle("相机权限被禁止！是否去开启");
                dialogPermission.showDialog2();
            }

        }

    }

    /**
     * Produces the literal IMG followed by _yyyyMMdd_HHmmss and .jpg, so two calls within the same
     * second give the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Reads the bitmap the crop screen returned in the "data" extra, writes it as a JPEG at
     * quality 100 to a new getFile target, and puts it in the slot named by slot.
     */
    private void showResizeImage(Intent data, String slot) {
        Bundle extras = data.getExtras();
        FileOutputStream fos = null;
        File file = null;
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            if (photo != null) {
                file = getFile();
                try {
                    fos = new FileOutputStream(file);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The slot names match the strings passed from the request code 1 to 3 branches of
            // onActivityResult.
            switch (slot) {
                case "positve":
                    positive.setImageBitmap(getimage(file.getAbsolutePath()));
                    file1 = file;
                    System.out.println("111111" + file1.getAbsolutePath());
                    break;
                case "opposite":
                    opposite.setImageBitmap(getimage(file.getAbsolutePath()));
                    file2 = file;
                    System.out.println("222222" + file2.getAbsolutePath());
                    break;
                case "other":
                    other.setImageBitmap(getimage(file.getAbsolutePath()));
                    file3 = file;
                    System.out.println("33333" + file3.getAbsolutePath());
                    break;
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
     * sample size taken from the longer side divided by 280.
     */
    private Bitmap getimage(String srcPath) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  //只读边,不读内容
        BitmapFactory.decodeFile(srcPath, options);

        // The bounds-only flag must be turned off, or the second decode would also return no
        // pixels.
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = 280.0f;//目标高度
        float ww = 280.0f;//目标宽度
        int be = 1; //be=1表示不缩放
        // Example: 1120x840 is wider than tall and over 280, so be = 4 and the decode is about
        // 280x210. A square image matches neither branch and is decoded at full size.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / hh);
        }
        // Guards the case where both sides are under 280 and keeps the sample size at least 1.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        Bitmap bmp = BitmapFactory.decodeFile(srcPath, options);
        return bmp;
    }

    /**
     * Creates an empty file named by the current milliseconds under a meilin folder in external
     * storage, so two calls in the same millisecond return the same file.
     */
    public File getFile() {
        File savDir = new File(Environment.getExternalStorageDirectory() + "/meilin/");
        if (!savDir.exists()) {
            savDir.mkdirs();
        }
        File file = new File(savDir.getAbsolutePath()
                + "/" + System.currentTimeMillis() + ".jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Asks the system crop screen for a 1:1 crop scaled to 500x500 and returns under the position
     * request code.
     */
    public void resizeImage(Uri uri, int position) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 500);//输出的图片是宽和高的像素
        intent.putExtra("outputY", 500);
        // return-data puts the cropped bitmap in the "data" extra, which is what showResizeImage
        // reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, position);
    }

    /**
     * Returns true for any non-null file.
     */
    private Boolean isPhoto(File file) {
        if (file != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the flag so a later instance does not reload address fields in onResume until the
     * flag is set to "-1" again.
     */
    @Override
    protected void onDestroy() {
        SharedPreUtils.putString("YezhuIdActivity", "0", context);
        super.onDestroy();
    }
}
