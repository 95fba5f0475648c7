// Part of the replacement for the cn.mtjsoft.barcodescanning library (see ScanningManager).
package cn.mtjsoft.barcodescanning.interfaces

import android.view.View

interface CallBackFileUri

interface AlbumOnClickListener {
    fun onClick(v: View, callBack: CallBackFileUri)
}

interface ScanResultListener {
    fun onSuccessListener(value: String?)
    fun onFailureListener(error: String)
    fun onCompleteListener(value: String?)
}
