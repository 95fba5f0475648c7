// Replacement for the cn.mtjsoft.barcodescanning library, which no registry here serves: it reads
// the code with ZXing from a picture file, named by the system property scanning.picture, that
// stands in for what the camera sees.
package cn.mtjsoft.barcodescanning

import android.app.Activity
import cn.mtjsoft.barcodescanning.config.Config
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.io.File
import javax.imageio.ImageIO

object ScanningManager {

    fun getInstance() = this

    fun openScanningActivity(activity: Activity, config: Config) {
        val listener = config.scanResultListener
        val picture = System.getProperty("scanning.picture")
            ?: return listener.onFailureListener("no picture: set scanning.picture")
        val image = ImageIO.read(File(picture))
            ?: return listener.onFailureListener("cannot read $picture")
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        val source = RGBLuminanceSource(image.width, image.height, pixels)
        // A picture with no code in it ends the scan with no value.
        val value = try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            null
        }
        listener.onSuccessListener(value)
        listener.onCompleteListener(value)
    }
}
