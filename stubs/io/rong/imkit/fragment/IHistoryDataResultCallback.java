// Stand-in for the RongCloud IM kit's list-loading callback (not served).
package io.rong.imkit.fragment;

public interface IHistoryDataResultCallback<T> {
    void onResult(T data);

    void onError();
}
