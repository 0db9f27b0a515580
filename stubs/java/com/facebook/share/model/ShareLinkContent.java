// Stand-in for the Facebook Android SDK 4.x (sign-in/share service that can't run here; signs nobody in): share.model.ShareLinkContent.
package com.facebook.share.model;

public final class ShareLinkContent {
}
