/*
 * Collects a text note and up to nine pictures. Every edit copies the text into the static content
 * field. The grid's trailing add tile opens a bottom dialog that starts either the camera (request
 * 102) or the gallery picker (request 101). onActivityResult turns each result into a downsampled
 * bitmap from getimage and a JPEG copy from cQuality, then appends to FileTypes, listFilePath and
 * images together and refreshes GridAdapter. Tapping a picture opens BigImg2 on listFilePath, and
 * a long press deletes that index from all three lists.
 */
package com.quaridor.wuye;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jph.takephoto.uitl.TConstant;
import com.quaridor.bean.bean.Type;
import com.quaridor.control.Command;
import com.quaridor.util.DialogPermission;
import com.quaridor.util.FileUtil;
import com.quaridor.util.LogG;
import com.quaridor.yab.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment holding a text field and a grid of up to nine pictures. The static content outlives any
 * single instance of the fragment; the static images starts empty with each instance, as its grid
 * does.
 */
public class writtenWordsFragment extends Fragment {
    /**
     * Compressed JPEG copies written by cQuality, one per grid picture in the same order; capped
     * at nine by dropping index 0 before adding.
     */
    public static List<File> images = new ArrayList<>();
    /**
     * Target file the camera writes into; assigned just before the camera intent starts and read
     * back in addCameraPhoto.
     */
    private File tempFile;
    /**
     * Cached layout, so later onCreateView calls on the same instance return the same view with
     * its grid contents intact.
     */
    private View view;
    private EditText word;
    public static String content;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * Paths handed to BigImg2: a gallery pick adds the picked file's own path, while a camera shot
     * adds the path of its compressed copy.
     */
    private ArrayList<String> listFilePath = new ArrayList<>();
    /**
     * Passed to GridAdapter as the same list object, so changes made here appear in the grid after
     * notifyDataSetChanged.
     */
    private List<Type> FileTypes = new ArrayList<>();
    private Dialog selectDialog;
    private DialogPermission dialogPermission;
    //存储读写权限
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call on an instance inflates, resets images and restores tempFile; later
        // calls skip straight to detaching the cached view.
        if (view == null) {
            images = new ArrayList<>();
            if (savedInstanceState != null) {
                tempFile = (File) savedInstanceState.getSerializable("tempFile");
            }
            view = inflater.inflate(R.layout.writtenfragment, null);
            initView();
            addListener();
        }
        // A View can have only one parent, and the cached view may still be attached to an earlier
        // container; returning it attached would make the framework's addView throw
        // IllegalStateException.
        ViewGroup group = (ViewGroup) view.getParent();

        if (group != null) {
            group.removeView(view);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera result that reaches a recreated fragment.
        outState.putSerializable("tempFile", tempFile);
    }

    private void addListener() {
        word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Holds the whole text after each edit: null until the first edit, an empty string
                // once the field is cleared.
                content = editable.toString();
            }
        });
    }

    private void initView() {
        word = (EditText) view.findViewById(R.id.word);
        noScrollgridview = (GridView) view.findViewById(R.id.noScrollgridview);
        // The adapter keeps FileTypes itself rather than a copy, so its types field and FileTypes
        // are one list.
        adapter = new GridAdapter(getActivity(), FileTypes);
        noScrollgridview.setAdapter(adapter);
    }

    //使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName() {
        // Produces "IMG_", then yyyyMMdd_HHmmss, then ".jpg", so names resolve only to the second;
        // two shots in the same second get the same name, and the second overwrites the first
        // file.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
                && requestCode == 101) {
            //获得图片的uri
            Uri originalUri = data.getData();
            // FileUtil maps the picked content Uri to a file path; an empty path or an undecodable
            // image ends the handler with all three lists unchanged.
            String path = FileUtil.getFilePathByUri(getActivity(), originalUri);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            Bitmap bmp = getimage(path);
            if (bmp == null) {
                return;
            }
            Log.e("TAG", path + "");
            Type type = new Type();
            type.setBm(bmp);
            type.setFile(file);
            // With nine pictures already, the oldest is dropped first so the grid stays at nine:
            // size 9 becomes 8, then 9 again after the add.
            if (FileTypes.size() > 8) {
                FileTypes.remove(0);
            }
            FileTypes.add(type);
            listFilePath.add(path);
            // The compressed copy is named after the current time, as the camera path names its copy.
            File compressed = cQuality(FileTypes.get(FileTypes.size() - 1).getBm(), System.currentTimeMillis() + "");
            if (images == null) {
                images = new ArrayList<>();
            }
            if (images.size() > 8) {
                images.remove(0);
            }
            images.add(compressed);
            adapter.notifyDataSetChanged();
            return;
        } else if (resultCode == Activity.RESULT_OK
                && requestCode == 102) {
            // Camera result. The photo has already been written to tempFile, which was set before
            // the camera was launched and is restored if the fragment was recreated meanwhile.
            LogG.V("===========3333333===========");
            addCameraPhoto();
            return;
        }
        // Cancelled results and other request codes fall through to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<Type> types;

        public GridAdapter(Context context, List<Type> typeList) {
            inflater = LayoutInflater.from(context);
            types = typeList;
        }

        @Override
        public int getCount() {
            // One extra cell holds the add tile until nine pictures exist: 3 pictures give 4 cells
            // with the tile at index 3, while 9 pictures give 9 cells and no tile.
            return (types.size() < 9 ? types.size() + 1 : 9);
        }

        @Override
        public Object getItem(int i) {
            return types.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled cells carry their ViewHolder in the view tag, so findViewById runs only
            // when a cell is first inflated.
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.photo_item_published_grida, viewGroup, false);
                holder = new ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) view.findViewById(R.id.show);
                holder.stbo = (ImageView) view.findViewById(R.id.stbo);
                holder.time = (TextView) view.findViewById(R.id.luyin_time);
                view.setTag(holder);
            } else {

                holder = (ViewHolder) view.getTag();
            }
            // The index equal to types.size() is the add tile, which exists only while there are
            // fewer than nine pictures.
            if (i == types.size()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ios1x_021);

            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageBitmap(types.get(i).getBm());
            }
            // Copied into a final local so the click listeners below can use the index this cell
            // was bound with.
            final int position = i;
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The permission request is asynchronous, so the rest of this click handler
                    // runs right away whether or not the user grants it.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                getActivity(),
                                PERMISSIONS_STORAGE,
                                1);
                    }
                    // A tap on the add tile opens the source dialog, and a tap on any other cell
                    // opens the viewer.
                    if (position == FileTypes.size()) {
                        //设置照片
                        selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        // Full width and bottom gravity make the dialog sit along the bottom edge
                        // of the screen.
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        window.setGravity(Gravity.BOTTOM);
                        TextView textView = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                        textView.setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();
                                try {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    //创建拍照文件
                                    tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
                                    // The directory must exist before the camera can write there.
                                    // On API 23 and up the output Uri comes from FileProvider, and
                                    // below that a plain file Uri is used.
                                    tempFile.getParentFile().mkdirs();
                                    // 拍照后原片将会存放的位置
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT>=Build.VERSION_CODES.M? FileProvider.getUriForFile(getContext(), TConstant.getFileProviderName(getContext()), tempFile):Uri.fromFile(tempFile)); //将拍取的照片保存到指定URI

                                    startActivityForResult(intent, 102);
                                } catch (SecurityException e) {
                                    // A SecurityException from starting the camera shows a
                                    // permission prompt; one DialogPermission is created lazily
                                    // and reused on later failures.
                                    if (dialogPermission == null) {
                                        dialogPermission = new DialogPermission(getContext());
                                        dialogPermission.setTitle("相机权限被禁止！是否去开启");
                                        dialogPermission.showDialog2();
                                    } else {
                                        dialogPermission.setTitle("相机权限被禁止！是否去开启");
                                        dialogPermission.showDialog2();
                                    }
                                }
                            }
                        });
                        TextView textView2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                        textView2.setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // ACTION_PICK on external images returns a content Uri under
                                // request 101.
                                startActivityForResult(intent, 101);
                                selectDialog.dismiss();

                            }
                        });
                        // The third option only closes the dialog.
                        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectDialog.dismiss();

                            }
                        });
                        selectDialog.show();

                    } else {
                        // The viewer receives the tapped index and the full path list, so
                        // listFilePath must stay in grid order.
                        Intent intent = new Intent(getActivity(), BigImg2.class);
                        intent.putExtra("select", position);
                        intent.putStringArrayListExtra("list", listFilePath);
                        startActivity(intent);
                    }
                }
            });
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View arg0) {
                    // A long press on the add tile does nothing but still consumes the event by
                    // returning true.
                    if (position != FileTypes.size() && types.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("亲，你确定要删除这个吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // One index is removed from types (which is FileTypes),
                                // listFilePath and images, so the three lists stay aligned by
                                // position.
                                types.remove(position);
                                listFilePath.remove(position);
                                adapter.notifyDataSetChanged();
                                images.remove(position);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }
                    return true;
                }
            });
            return view;
        }

        public class ViewHolder {
            public ImageView image, stbo;
            TextView time;
            LinearLayout show;
        }
    }

    /**
     * Decodes at a reduced size: a first pass reads only the dimensions, then an integer sample
     * factor is chosen against a 720 by 1280 box and the image is decoded for real.
     */
    private Bitmap getimage(String srcPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,表示只解析图片的边缘，宽，高等信息，并不真正的去解析图片
        options.inJustDecodeBounds = true;
        // 返回的bitmap为空，但是其他的信息都保存在options中了。
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // 计算压缩的比率
        int be = 1;// 缩小比例
        // 获取到想要压缩到的宽度和高度
        int width = 720;
        int height = 1280;
        // These sizes come from the bounds-only pass; a file that cannot be read leaves them
        // unset, and the later decode returns null.
        float w = (float) options.outWidth;
        float h = (float) options.outHeight;
        float scale = 0f;
        // 只是对大图进行压缩
        if (w > h && w > width) {
            //如果宽度大的话根据宽度固定大小缩放
            scale = w / width;
            // The ratio is truncated: a 3000 by 2000 image gives 3000/720 = 4.17, so be = 4, while
            // a 1000 by 1300 image gives 1.02, so be = 1. A square image matches neither branch
            // and stays at 1.
            be = (int) scale;
        } else if (w < h && h > height) {
            //如果高度高的话根据高度固定大小缩放
            scale = h / height;
            be = (int) scale;
        }
        // Ensures the sample size is at least 1 before it is used.
        if (be <= 0) {
            be = 1;
        }
        // The decoder treats inSampleSize as a power of two, rounding down, so be = 4 decodes 3000
        // by 2000 as 750 by 500, and be = 3 acts like 2.
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;// 重新读入图片，这次设置为false就表示可以解析图片了，不再只是解析图片信息
        bitmap = BitmapFactory.decodeFile(srcPath, options);
        return bitmap;
    }

    //压缩后存入文件夹，并返回该文件
    public static File cQuality(Bitmap bm, String fileName) {
        // 设置OutputStream 将Bitmap对象转为字节数组，以字节数组形式存储
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        // The first encode uses quality 100, and the loop below lowers quality in steps of 15 (85,
        // 70, 55…) until the output is at most 500 KB.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteOut);
        // Sizes are compared in whole kilobytes by integer division, so an output of 500 KB plus
        // fewer than 1024 bytes already stops the loop.
        int options = 100;
        // 如果Bitmap 大于500KB 进行循环压缩 每次质量减小15
        while (byteOut.size() / 1024 > 500) {
            options -= 15;
            byteOut.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, byteOut);
        }
        // 生成图片文件
        File file = new File(Command.IMAGE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Any existing file with the same name in Command.IMAGE_DIR is overwritten.
        File picFile = new File(file, fileName + ".jpg");
        // 获取文件输出流
        FileOutputStream fos = null;
        // A write failure is only printed, and the File object is returned anyway, so callers get
        // a path whether or not the write succeeded.
        try {
            fos = new FileOutputStream(picFile);
            // 将字节数组写入文件流
            fos.write(byteOut.toByteArray());
            Log.v("TAG==", byteOut.size() + "");
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return picFile;
    }

    private void addCameraPhoto() {
        // Reads the photo the camera left in tempFile, compresses it and appends it to the lists
        // the same way a gallery pick is added.
        if (TextUtils.isEmpty(tempFile.toString())) {
            Log.v("TAG", "+++111111111===");
            return;
        }
        Log.v("TAG", tempFile.toString() + "+++===");
        // If the camera wrote nothing readable, getimage returns null and no picture is added.
        Bitmap bitmap = getimage(tempFile.toString());
        if (bitmap == null) {
            return;
        }
        // Camera shots are named by the current time in milliseconds, as gallery picks are.
        File compressed = cQuality(bitmap, System.currentTimeMillis() + "");
        Type type = new Type();
        type.setBm(bitmap);
        // Unlike a gallery pick, this entry refers to the compressed copy rather than the original
        // capture in tempFile.
        type.setFile(compressed);
        if (images == null) {
            images = new ArrayList<>();
        }
        if (images.size() > 8) {
            images.remove(0);
        }
        // Both lists are capped at nine before the append, so images and FileTypes grow and shrink
        // together.
        if (FileTypes.size() > 8) {
            FileTypes.remove(0);

        }
        images.add(compressed);
        FileTypes.add(type);
        listFilePath.add(compressed.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }
}
