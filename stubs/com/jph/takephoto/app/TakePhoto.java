// Stand-in for the TakePhoto library's TakePhoto (not served): starts the camera intent into the
// given file, then hands the photo back through the listener, turned upright and compressed to the
// configured pixel and byte limits when those are enabled.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.uitl.TConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhoto {
    private static final int REQUEST_CAPTURE = 1006;

    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private TakePhotoOptions mOptions = new TakePhotoOptions.Builder().create();
    private CompressConfig mCompressConfig;
    private File mOutput;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setTakePhotoOptions(TakePhotoOptions options) {
        mOptions = options;
    }

    /**
     * showCompressDialog is ignored here; the library shows a progress dialog during compression
     * when it is true.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
    }

    public void onPickFromCapture(Uri outPutUri) {
        mOutput = new File(outPutUri.getPath());
        Uri target = FileProvider.getUriForFile(mActivity, TConstant.getFileProviderName(mActivity), mOutput);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            mActivity.startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(new TResult(new TImage()), "没有可用的相机");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        TResult result = new TResult(new TImage());
        try {
            // Unlike the library, whose result also carries the photo's original path, this stub's
            // TImage holds only a compress path, set only when correction or compression is on.
            if (mOptions.isCorrectImage() || mCompressConfig != null) {
                result.getImage().setCompressPath(process(mOutput).getPath());
            }
        } catch (IOException e) {
            mListener.takeFail(result, e.getMessage());
            return;
        }
        mListener.takeSuccess(result);
    }

    private File process(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0) {
            throw new IOException("照片不可读: " + file);
        }
        int maxPixel = mCompressConfig == null ? Integer.MAX_VALUE : mCompressConfig.getMaxPixel();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, maxPixel / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        if (mOptions.isCorrectImage()) {
            int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (mCompressConfig != null && out.size() > mCompressConfig.getMaxSize() && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File target = new File(file.getParentFile(), "compress_" + file.getName());
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return target;
    }
}
