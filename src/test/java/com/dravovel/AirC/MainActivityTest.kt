/*
 * Drives MainActivity under Robolectric and checks its screen, its permission request, the on/off
 * commands and the handling of scanned codes. Commands go over HTTP to a local server bound to the
 * port taken from server_addr. That server is either DeviceServer, which records each state asked
 * for, or a bare HttpServer that answers with a fixed body. Scans are fed through the
 * scanning.picture system property, which the ScanningManager replacement reads in place of the
 * camera.
 */
package com.dravovel.AirC

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import devserver.DeviceServer
import java.net.InetSocketAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with a freshly created
     * activity.
     */
    private val activity = Robolectric.setupActivity(MainActivity::class.java)

    private val port = activity.getString(R.string.server_addr).substringAfter(':').toInt()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun checked(id: Int) = activity.findViewById<RadioButton>(id).isChecked

    // Types the id, taps the button and idles the main looper until the answer is shown.
    private fun tap(id: String, button: Int): String {
        activity.findViewById<TextView>(R.id.inputID).text = id
        activity.findViewById<View>(button).performClick()
        // Polls up to 1000 times, 10 ms apart (about 10 s), stopping once the response text
        // differs from the in-progress text; idling the main looper runs the UI updates posted by
        // the request.
        for (i in 1..1000) {
            if (text(R.id.response) != "请求中...") break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return text(R.id.response)
    }

    private fun scan(picture: String) {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        System.setProperty("scanning.picture", "src/test/resources/qr/$picture")
        activity.findViewById<View>(R.id.scanBarcode).performClick()
    }

    @Test
    fun startShowsScreenAndAsksPermissions() {
        for (id in listOf(R.id.DeviceTypeRadioGroup, R.id.inputID, R.id.btnOn, R.id.btnOff, R.id.scanBarcode, R.id.response)) {
            assertTrue(activity.findViewById<View>(id).isShown)
        }
        assertEquals("4G lora", text(R.id.radioMode1) + " " + text(R.id.radioMode2))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(100, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
    }

    @Test
    fun onAndOffReachTheDevice() {
        val server = DeviceServer(port, listOf("a/b")).start()
        try {
            activity.findViewById<RadioButton>(R.id.radioMode1).isChecked = true
            // The surrounding spaces must be trimmed, and the recorded key pairs the checked
            // radio's label with the id.
            assertEquals("测试成功!", tap(" a/b ", R.id.btnOn))
            assertEquals("on", server.states["4G a/b"])
            activity.findViewById<RadioButton>(R.id.radioMode2).isChecked = true
            assertEquals("测试成功!", tap("a/b", R.id.btnOff))
            assertEquals("off", server.states["lora a/b"])
            // For an unknown id the message from the server's error JSON is what appears on
            // screen.
            assertEquals("unknown device 9", tap("9", R.id.btnOn))
            // Input that is only spaces counts as empty and is rejected with a prompt.
            assertEquals("请先填入id", tap("  ", R.id.btnOn))
        } finally {
            server.stop()
        }
        // Once the server is stopped nothing listens on the port, so the request fails and the
        // network error text is shown.
        assertEquals("网络出错，请检查网络", tap("123", R.id.btnOn))
    }

    @Test
    fun bodyThatIsNotJsonIsShownAsItIs() {
        val server = HttpServer.create(InetSocketAddress(port), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(500, 0)
            exchange.responseBody.use { it.write("busy".toByteArray()) }
        }
        server.start()
        try {
            assertEquals("busy", tap("123", R.id.btnOn))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun scanFillsIdAndType() {
        scan("G.png")
        assertEquals("123", text(R.id.inputID))
        assertTrue(checked(R.id.radioMode1))
        // Each scan overwrites the id and type left by the previous one.
        scan("B.png")
        assertEquals("clr789", text(R.id.inputID))
        assertTrue(checked(R.id.radioMode1))
        scan("L.png")
        assertEquals("456", text(R.id.inputID))
        assertTrue(checked(R.id.radioMode2))
    }

    @Test
    fun otherOrNoCodeShowsToast() {
        for (picture in listOf("X.png", "none.png")) {
            // Clears toasts from earlier passes so the check sees only this scan's toast; the id
            // must stay empty, so an unaccepted code or no code at all fills nothing in.
            ShadowToast.reset()
            scan(picture)
            assertEquals("未能识别二维码/条形码", ShadowToast.getTextOfLatestToast())
            assertEquals("", text(R.id.inputID))
        }
    }
}
