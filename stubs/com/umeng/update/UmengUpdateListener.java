// Stand-in for the app-update service's SDK, which can't be had here.
package com.umeng.update;

public interface UmengUpdateListener {
    /** status: 0 an update exists, 1 none, 2 not on Wi-Fi, 3 timed out. */
    void onUpdateReturned(int status, UpdateResponse response);
}
