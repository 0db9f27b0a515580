/*
 * Forwards each Firebase message and token refresh to Airship's Firebase integration; on refresh
 * only the context is passed, not the token string.
 */
package com.dortavan.common

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.push.fcm.AirshipFirebaseIntegration

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        AirshipFirebaseIntegration.processMessageSync(applicationContext, message)
    }

    override fun onNewToken(token: String) {
        AirshipFirebaseIntegration.processNewToken(applicationContext)
    }
}
