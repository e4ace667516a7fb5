/*
 * Gives info and error logging calls; both bodies are empty, so calling them has no effect.
 */
package com.elnozo.networkdisk.log

object LogTools {

    private const val LOG_TAG = "mfcloud"

    fun error(msg: String) {
    }

    fun info(msg: String) {
    }
}
