/*
 * Asks the data layer for the account once per call and sends the outcome three ways: a success
 * with data goes to the session, then an app-wide event, then the caller; any other response or an
 * error goes only to the caller.
 */
package com.dortavan.common.account

import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.response.GetAccountResponse
import com.dortavan.common.api.ApiNotifiable
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.event.AccountInfoRefreshedEvent

/**
 * Reloads the member's account. A success replaces the cached member and posts
 * AccountInfoRefreshedEvent before the notifiable hears of it.
 */
class AccountRefresher {

    fun refreshMemberAccountDetailsNow(notifiable: ApiNotifiable?) {
        DataLayerFactory().dataLayer.getAccount().subscribe(
                { response: GetAccountResponse ->
                    if (response.isSuccessResponse() && response.data != null) {
                        // The session is set before the event is posted, so listeners reading the
                        // member on AccountInfoRefreshedEvent already see the new data.
                        BaseApplication.getInstance().setMemberSession(response.data)
                        EventManager.post(AccountInfoRefreshedEvent())
                        notifiable?.onSuccess(response)
                    } else {
                        notifiable?.onFailed(response)
                    }
                },
                { error: Throwable -> notifiable?.onError(error) }
        )
    }
}
