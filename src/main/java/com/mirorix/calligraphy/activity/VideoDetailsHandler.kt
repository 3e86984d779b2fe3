/*
 * Handler subclass whose handleMessage only defers to the base class.
 */
package com.mirorix.calligraphy.activity

import android.os.Handler
import android.os.Message

class VideoDetailsHandler : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }
}
