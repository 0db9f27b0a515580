/*
 * Downloads a PDF from a URL inside viewModelScope, saves it to device storage and passes the
 * saved file's Uri to a callback supplied by the caller. A LiveData loading flag is raised around
 * the network call. A response that is not successful, or any exception thrown in the coroutine,
 * goes to the error callback instead.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvolix.ruelala.data.DataManager
import com.dortavan.common.util.saveFileToExternalStorage
import com.dortavan.common.util.saveFileUsingMediaStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class WebViewViewModel @Inject constructor(
    @ApplicationContext val context: Context
) : ViewModel()
{
    private val showLoading: MutableLiveData<Boolean> = MutableLiveData()

    fun showLoading():LiveData<Boolean>{
        return showLoading
    }

    fun handleReturnsPDF(
        url: String,
        openPDFIntent:(pdfUri: Uri)->Unit,
        showPDFFetchingErrorDialog:()->Unit
    ) = viewModelScope.launch(CoroutineExceptionHandler { _, _ -> showPDFFetchingErrorDialog() }) {
        showLoading.value = true
        // The finally clears the loading flag even when getPDF throws, and the exception then
        // reaches the CoroutineExceptionHandler, which shows the error dialog.
        val response = try {
            DataManager().getPDF(url)
        } finally {
            showLoading.value = false
        }

        if(response.isSuccessful){
            response.body()?.use { responseBody ->
                val input = responseBody.byteStream()
                // A URL whose path ends in /labels/42 gives "42.pdf". With no path segments, the
                // current time in milliseconds becomes the name.
                val fileName =
                    "${Uri.parse(url).pathSegments.lastOrNull() ?: System.currentTimeMillis()}.pdf"

                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    input.saveFileUsingMediaStore(context, "Return label $fileName")
                } else {
                    input.saveFileToExternalStorage(context, "Return label $fileName")
                }
                // If either save path returns a null Uri, nothing is opened and no error is shown.
                uri?.let {
                    openPDFIntent(it)
                }
            }
        }else{
            showPDFFetchingErrorDialog()
        }
    }
}
