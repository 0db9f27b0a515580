// Stand-in for the Facebook Android SDK 4.x (sign-in/share service that can't run here; signs nobody in): share.widget.ShareDialog. Sharing is never available here.
package com.facebook.share.widget;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public boolean canShow(ShareLinkContent content) {
        return false;
    }

    public void show(ShareLinkContent content) {
    }
}
