// Part of the replacement for the cn.mtjsoft.barcodescanning library (see ScanningManager).
package cn.mtjsoft.barcodescanning.config

import cn.mtjsoft.barcodescanning.interfaces.AlbumOnClickListener
import cn.mtjsoft.barcodescanning.interfaces.ScanResultListener

class Config(
    val showAlbum: Boolean,
    val style: Int,
    val albumOnClickListener: AlbumOnClickListener,
    val scanResultListener: ScanResultListener
)
