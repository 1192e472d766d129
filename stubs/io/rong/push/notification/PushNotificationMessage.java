// Stand-in for the RongCloud push payload (not served): the pushed text, passable in an Intent.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNotificationMessage implements Parcelable {
    private final String mPushContent;

    public PushNotificationMessage(String pushContent) {
        mPushContent = pushContent;
    }

    public String getPushContent() {
        return mPushContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the push content crosses the parcel, while the SDK's message also carries fields
        // such as the push title and target id.
        dest.writeString(mPushContent);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            return new PushNotificationMessage(source.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
