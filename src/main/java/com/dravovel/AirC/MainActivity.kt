/*
 * An Android screen that sends on/off test commands for a device to a server. The device id can be
 * typed in or filled in by scanning a code, and the device type is picked with two radio buttons.
 * onCreate binds the views, reads the server address and wires the buttons. Both command buttons
 * read the radio and id fields and pass them to sendHttpRequest. That method posts to a URL built
 * from those values and shows the server's reply in the response view. Every lateinit field is set
 * in onCreate, before any click handler can read it.
 */
package com.dravovel.AirC

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import cn.mtjsoft.barcodescanning.ScanningManager
import cn.mtjsoft.barcodescanning.config.Config
import cn.mtjsoft.barcodescanning.interfaces.AlbumOnClickListener
import cn.mtjsoft.barcodescanning.interfaces.CallBackFileUri
import cn.mtjsoft.barcodescanning.interfaces.ScanResultListener

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    private lateinit var serverAddr: String

    /**
     * The scanner switches this group so that the later button click sends the matching type.
     */
    private lateinit var DeviceTypeRadioGroup: RadioGroup

    private lateinit var radioMode1: RadioButton

    private lateinit var radioMode2: RadioButton

    private lateinit var inputID: EditText

    private lateinit var btnOn: Button

    private lateinit var btnOff: Button

    private lateinit var response: TextView

    private lateinit var btnScanBarcode: Button


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // This must be assigned before any click, because sendHttpRequest reads it.
        this.serverAddr = resources.getString(R.string.server_addr)

        //bind ids
        this.DeviceTypeRadioGroup = findViewById(R.id.DeviceTypeRadioGroup)
        this.radioMode1 = findViewById(R.id.radioMode1)
        this.radioMode2 = findViewById(R.id.radioMode2)
        this.inputID = findViewById(R.id.inputID)
        this.btnOn = findViewById(R.id.btnOn)
        this.btnOff = findViewById(R.id.btnOff)
        this.response = findViewById(R.id.response)
        this.btnScanBarcode = findViewById(R.id.scanBarcode)

        //request permission
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ActivityCompat.requestPermissions(this, permissions,100)

        //btn onclick binding
        this.btnOn.setOnClickListener {
            // The type is "4G" only when radioMode1 is checked; otherwise, including when no radio
            // is checked, it is "lora".
            val type = if(this.radioMode1.isChecked) "4G" else "lora"
            // The id is trimmed so that whitespace alone counts as empty and is rejected by
            // sendHttpRequest.
            val id = this.inputID.text.toString().trim()
            sendHttpRequest(id, "on", type)
        }

        this.btnOff.setOnClickListener{
            val type = if(this.radioMode1.isChecked) "4G" else "lora"
            val id = this.inputID.text.toString().trim()
            sendHttpRequest(id, "off", type)
        }

        this.btnScanBarcode.setOnClickListener{
            this.startScann()
        }


    }

    private fun startScann() {
        ScanningManager
            .getInstance()
            .openScanningActivity(this@MainActivity, Config(true, 0, object : AlbumOnClickListener{
                override fun onClick(v: View, callBack: CallBackFileUri) {
                }
            },object : ScanResultListener{
                override fun onSuccessListener(value: String?) {
                    // A null or empty result shows a toast and returns early, which also keeps
                    // value[0] below from failing on an empty string.
                    if(value.isNullOrEmpty()){
                        Toast.makeText(applicationContext,"未能识别二维码/条形码",Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The first character picks the type and is dropped from the id, so "G 12 "
                    // fills "12" and checks radioMode1.
                    if(value[0] == 'G'){
                        val result = value.substring(1,value.length).trim()
                        inputID.setText(result)
                        DeviceTypeRadioGroup.check(R.id.radioMode1)
                    }else if(value[0] == 'L'){
                        val result = value.substring(1,value.length).trim()
                        inputID.setText(result)
                        DeviceTypeRadioGroup.check(R.id.radioMode2)
                    }else if(value[0] == 'B'){
                        // Here the radio is left unchanged and "clr" is prepended before trimming,
                        // so " 12 " becomes "clr 12" with the inner space kept.
                        val result = value.substring(1,value.length)
                        inputID.setText("clr$result".trim())
                    }
                    else{
                        Toast.makeText(applicationContext,"未能识别二维码/条形码",Toast.LENGTH_SHORT).show()
                    }


                }


                override fun onFailureListener(error: String) {
                }

                override fun onCompleteListener(value: String?) {
                }
            }))
    }

    private fun sendHttpRequest(clientId: String, state: String, type: String){
        if(clientId.isEmpty()){
            this.response.text = "请先填入id"
            return
        }
        val url = "http://${serverAddr}/test/".toHttpUrl()
            .newBuilder()
            .addPathSegment(type)
            .addPathSegment(clientId)
            .addPathSegment(state)
            .build()
        this.response.text = "请求中..."
        // A new client is created for each request and is not shared between calls.
        val client = OkHttpClient()
        // The empty form body is what makes this a POST with no parameters.
        val request = Request.Builder().post(FormBody.Builder().build()).url(url).build()

        // 执行请求并处理响应
        client.newCall(request).enqueue(object : Callback {
            // OkHttp calls this on a background thread, so the body is read here and view changes
            // are posted with runOnUiThread.
            override fun onResponse(call: Call, resp: Response) {
                // 请求成功完成
                val responseBody = resp.body?.string()
                // a body that is not JSON is shown as is below
                val json = responseBody?.let{
                    // A body that is not valid JSON gives a null json and a null code.
                    try { JSONObject(it) } catch (e: JSONException) { null }
                }
                // opt returns null for a missing key. A non-string code never equals "OK" or
                // "E002", so the raw body is shown.
                val code = json?.opt("code")
                // 在主线程中更新 UI
                runOnUiThread {
                    // 更新 UI
                    if(code == "OK"){
                        response.text = "测试成功!"
                    }else if(code=="E002"){
                        response.text = json?.getString("message")
                    }else{
                        // This shows the raw body text, which may be null when the response has no
                        // body.
                        response.text = responseBody
                    }
                }
            }
            // This is reached when the call cannot complete at all, not when the server returns an
            // error status.
            override fun onFailure(call: Call, e: IOException) {
                // 请求失败处理
                runOnUiThread {
                    // 更新 UI 显示请求失败信息
                    response.text = "网络出错，请检查网络"
                }
            }
        })
    }
}
