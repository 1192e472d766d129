package com.quaridor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SuccessReceiver extends BroadcastReceiver{
    private static final List<Update> mUpdate = new ArrayList<Update>();
    @Override
    public void onReceive(Context context,Intent intent){
        for(int i = 0; i < mUpdate.size(); i++){
            mUpdate.get(i).ReceiveSucc(context,intent);
        }
    }

    public static interface Update{
        void ReceiveSucc(Context context,Intent intent);
    }

    public static void setSuccessReceiveer(Update mu){
        if(!mUpdate.contains(mu)){
            mUpdate.add(mu);
        }
    }

    public static void removeReceive(Update mu){
        if(mUpdate.contains(mu)){
            mUpdate.remove(mu);
        }
    }
}
