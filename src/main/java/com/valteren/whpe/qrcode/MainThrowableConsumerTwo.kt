/*
 * A second singleton Throwable consumer, which also ignores every error it receives.
 */
package com.valteren.whpe.qrcode

import io.reactivex.functions.Consumer

internal object MainThrowableConsumerTwo : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
