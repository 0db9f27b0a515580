/*
 * Sets the CurrencyService conversion context from one of two intents the companion builds, each
 * carrying its model as a JSON string extra. Country information is applied synchronously, while a
 * currency needs an asynchronous rate call unless it matches the default currency. Each handled
 * start reports FX_RESULT_SUCCESS or FX_RESULT_FAILURE to the caller's ResultReceiver, when one
 * was given, and then stops with its own start id. Pending rate calls live in a
 * CompositeDisposable that is cleared on destroy.
 */
package com.lanvolix.ruelala.data.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.ResultReceiver
import com.google.gson.Gson
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel
import com.lanvolix.ruelala.data.model.esw.InternationalInformation
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lornelio.ruelala.core.money.CurrencyConversionContext
import com.lornelio.ruelala.core.money.CurrencyService
import com.lornelio.ruelala.core.util.LogSafe
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.Currency

/**
 * Refreshes the exchange rate prices are shown with: for a Borderfree currency it asks the API
 * for the rate, for an eShopWorld country it takes the country's own rate. The result goes to
 * [CurrencyService] and is reported to the caller's receiver.
 */
class FxRateService : Service() {

    private val disposables = CompositeDisposable()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val receiver = intent?.getParcelableExtra<ResultReceiver>(EXTRA_RECEIVER)
        val esw = intent?.getStringExtra(EXTRA_ESW_INFORMATION)
        val currency = intent?.getStringExtra(EXTRA_CURRENCY)
        // Country information wins when both extras are present; with neither, the start is
        // stopped without sending any result.
        when {
            esw != null -> {
                applyEsw(Gson().fromJson(esw, InternationalInformation::class.java), receiver)
                // stopSelf with a start id stops the service only if no newer start has arrived
                // since then.
                stopSelf(startId)
            }
            currency != null -> fetchRate(Gson().fromJson(currency, CurrencyModel::class.java), receiver, startId)
            else -> stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private fun applyEsw(information: InternationalInformation, receiver: ResultReceiver?) {
        // A missing or non-numeric rate reverts to the default currency, and the caller is still
        // told success.
        val rate = information.fxRate?.toBigDecimalOrNull()
        if (rate == null) {
            CurrencyService.revertToDefault()
        } else {
            // The exponent defaults to 2 when the country gives no currency display.
            CurrencyService.conversionContext = CurrencyConversionContext(
                Currency.getInstance(information.currencyCode), rate, information.currencyDisplay?.currencyExponent ?: 2
            )
        }
        receiver?.send(FX_RESULT_SUCCESS, Bundle.EMPTY)
    }

    private fun fetchRate(currency: CurrencyModel, receiver: ResultReceiver?, startId: Int) {
        // A code equal to CurrencyService.usdCurrency's needs no rate, so the default is restored
        // and no API call is made.
        if (currency.code == CurrencyService.usdCurrency.currencyCode) {
            CurrencyService.revertToDefault()
            receiver?.send(FX_RESULT_SUCCESS, Bundle.EMPTY)
            stopSelf(startId)
            return
        }
        // The call completes later, so the callbacks, not this method, send the result and stop
        // the start.
        disposables.add(DataLayerFactory().dataLayer.getFxRate(currency.code).subscribe({ response ->
            val fxRate = response.data
            // Both a success answer and non-null data are needed; otherwise failure is reported
            // and the current conversion context stays as it was.
            if (response.isSuccessResponse && fxRate != null) {
                // This context also keeps the answer's quote id and the currency's own exponent.
                CurrencyService.conversionContext = CurrencyConversionContext(
                    Currency.getInstance(currency.code), BigDecimal.valueOf(fxRate.rate), currency.exponent, fxRate.quoteId
                )
                receiver?.send(FX_RESULT_SUCCESS, Bundle.EMPTY)
            } else {
                receiver?.send(FX_RESULT_FAILURE, Bundle.EMPTY)
            }
            stopSelf(startId)
        }, { error ->
            LogSafe.d(TAG, "FX rate failed: ${error.message}")
            receiver?.send(FX_RESULT_FAILURE, Bundle.EMPTY)
            stopSelf(startId)
        }))
    }

    override fun onDestroy() {
        // Clearing disposes pending calls, so a rate that arrives after destruction reaches
        // neither CurrencyService nor the receiver.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "FxRateService"
        const val FX_RESULT_SUCCESS = 1
        const val FX_RESULT_FAILURE = 2
        private const val EXTRA_RECEIVER = "fx_result_receiver"
        private const val EXTRA_CURRENCY = "fx_currency"
        private const val EXTRA_ESW_INFORMATION = "fx_esw_information"
        private const val EXTRA_UPDATE = "fx_update"

        /**
         * The receiver may be null; the rate is then still set, but nothing is reported back.
         */
        @JvmStatic
        fun createFxIntent(context: Context, currency: CurrencyModel, receiver: ResultReceiver?): Intent =
            Intent(context, FxRateService::class.java)
                .putExtra(EXTRA_CURRENCY, Gson().toJson(currency))
                .putExtra(EXTRA_RECEIVER, receiver)

        @JvmStatic
        fun createEswIntent(context: Context, information: InternationalInformation, receiver: ResultReceiver?, update: Boolean): Intent =
            Intent(context, FxRateService::class.java)
                .putExtra(EXTRA_ESW_INFORMATION, Gson().toJson(information))
                .putExtra(EXTRA_RECEIVER, receiver)
                .putExtra(EXTRA_UPDATE, update)
    }
}
