/*
 * Carries an Afterpay checkout token, the page to open and its confirm and cancel URLs between
 * Android components as a Parcelable.
 */
package com.lanvolix.ruelala.data.model.afterpay

import android.os.Parcel
import android.os.Parcelable

/**
 * An Afterpay checkout: the page to authorise on and the URLs it returns to.
 */
data class AfterpayPaymentData(
    val checkoutToken: String? = null,
    val redirectURL: String? = null,
    val redirectConfirmUrl: String = "",
    val redirectCancelUrl: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so the two lists must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(checkoutToken)
        out.writeString(redirectURL)
        out.writeString(redirectConfirmUrl)
        out.writeString(redirectCancelUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AfterpayPaymentData> = object : Parcelable.Creator<AfterpayPaymentData> {
            // orEmpty turns a null read into an empty string, which keeps the two non-null URL
            // properties valid.
            override fun createFromParcel(source: Parcel) =
                AfterpayPaymentData(source.readString(), source.readString(), source.readString().orEmpty(), source.readString().orEmpty())

            override fun newArray(size: Int): Array<AfterpayPaymentData?> = arrayOfNulls(size)
        }
    }
}
