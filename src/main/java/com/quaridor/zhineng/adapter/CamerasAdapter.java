/*
 * Shows a list of CameraBean entries in a RecyclerView, one camera_item row per entry, with a
 * rounded cached picture, the channel name and a status label, and reports row taps through the
 * Click callback. The constructor keeps the list it is given, so the row count and bound content
 * follow whatever that list holds when RecyclerView asks for them.
 */
package com.quaridor.zhineng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaridor.view.LoadPicture;
import com.quaridor.yab.R;
import com.quaridor.zhineng.bean.CameraBean;

import java.util.List;

public class CamerasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CameraBean> mCameraBeen;
    private Context mContext;
    private Click mClick;

    /**
     * Can be set before or after rows are bound, because each row's listener reads mClick only
     * when the tap happens; with no callback set, taps are ignored.
     */
    public void setClick(Click click) {
        mClick = click;
    }

    public CamerasAdapter(Context context, List<CameraBean> cameraBeen) {
        mContext = context;
        mCameraBeen = cameraBeen;
    }

    public interface Click {
        void onClick(int poistion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.camera_item, parent, false);
        return new CamerasHodler(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CameraBean cameraBean = mCameraBeen.get(position);
        CamerasHodler camerasHodler = (CamerasHodler) holder;
        LoadPicture.GlideCacheRound(mContext,cameraBean.getPicUrl(),camerasHodler.mImageView);
        camerasHodler.mName.setText(cameraBean.getChannelName());
        // Only a status of exactly 0 gives the offline label; any other value, for example 1 or 2,
        // shows the online label.
        camerasHodler.mState.setText(cameraBean.getStatus() == 0 ? "离线" : "在线");
        camerasHodler.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) {
                    // Passes the adapter position that was current when this row was bound.
                    mClick.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCameraBeen.size();
    }

    private class CamerasHodler extends RecyclerView.ViewHolder {

        private final ImageView mImageView;
        private final TextView mName;
        private final TextView mState;
        private final View mRoot;

        public CamerasHodler(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.img);
            mName = (TextView) view.findViewById(R.id.name);
            mState = (TextView) view.findViewById(R.id.state);
            mRoot = view.findViewById(R.id.root);
        }
    }
}
