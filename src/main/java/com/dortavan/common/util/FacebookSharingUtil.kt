/*
 * Wraps a Facebook ShareDialog around one fixed ShareLinkContent, so callers can check canShow and
 * then show that same content.
 */
package com.dortavan.common.util

import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

/**
 * Util class for sharing on Facebook.
 */
class  FacebookSharingUtil(val shareDialog: ShareDialog, val content: ShareLinkContent) {

    fun canShareOnFacebook(): Boolean {
        return shareDialog.canShow(content)
    }

    fun showContent() {
        shareDialog.show(content)
    }
}
