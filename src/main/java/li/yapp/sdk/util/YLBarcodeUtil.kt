/*
 * Turns a comma-separated list of barcode format names into one integer by OR-ing together a
 * constant for each known name. Unknown names add nothing. A null, empty or wholly unknown input
 * returns the QR constant 0x100.
 */
package li.yapp.sdk.util

import java.util.Locale

object YLBarcodeUtil {

    /**
     * 対応しているバーコードのフォーマットを表す文字列をパースして、対応しているバーコードのフォーマットの定数をビットOR演算でつなげたものを返す
     *
     * @param barcodeFormatString 対応しているバーコードのフォーマットを表す文字列。カンマ区切り。
     * @return 対応しているバーコードのフォーマットの定数をビットOR演算でつなげたもの
     */
    @JvmStatic
    fun parseBarcodeType(barcodeFormatString: String?): Int {
        // nullもしくは空文字のときは、QRの定数をリターン
        if (barcodeFormatString == null || barcodeFormatString.isEmpty()) {
            return 0x100
        }

        // Empty pieces from doubled or trailing commas are dropped. Spaces are not trimmed, so "
        // ean8" matches nothing.
        val formatList = barcodeFormatString.split(",").filter {
            it.isNotEmpty()
        }

        var format = 0

        // 対応しているバーコードフォーマットをビットOR演算でつなげる（未知のフォーマットは無視する）
        formatList.forEach {
            // Matching ignores case through Locale.US; e.g. "QR,ean13" gives 0x100 or 0x20 =
            // 0x120.
            format = format or when (it.toLowerCase(Locale.US)) {
                "qr" -> 0x100
                "code39" -> 0x2
                "code93" -> 0x4
                "code128" -> 0x1
                "itf14" -> 0x80
                "nw-7" -> 0x8
                "ean13" -> 0x20
                "ean8" -> 0x40
                "pdf417" -> 0x800
                "datamatrix" -> 0x10
                "upce" -> 0x400
                "aztec" -> 0x1000

                else -> 0
            }
        }

        // 何にも合致しなかったときは、QRの定数をリターン
        return if (format == 0) 0x100 else format
    }
}
