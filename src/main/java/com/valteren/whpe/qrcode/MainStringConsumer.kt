/*
 * Singleton String consumer whose accept ignores its argument and does nothing.
 */
package com.valteren.whpe.qrcode

import io.reactivex.functions.Consumer

internal object MainStringConsumer : Consumer<String> {
    override fun accept(t: String) {
    }
}
