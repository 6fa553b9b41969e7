/*
 * Singleton Throwable consumer whose accept ignores the error and does nothing.
 */
package com.valteren.whpe.qrcode

import io.reactivex.functions.Consumer

internal object MainThrowableConsumer :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
