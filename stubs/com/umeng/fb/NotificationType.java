// Stand-in for the feedback service's SDK, which can't be had here.
package com.umeng.fb;

/** How a reply to the user's feedback is announced. */
public enum NotificationType {
    AlertDialog
}
