// Stand-in for the app-update service's SDK, which can't be had here.
package com.umeng.update;

/** A newer version of the app, as the update server describes it. */
public class UpdateResponse {
    public String version;
    public String updateLog;
}
