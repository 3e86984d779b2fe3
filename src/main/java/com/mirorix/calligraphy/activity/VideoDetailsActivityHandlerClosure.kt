package com.mirorix.calligraphy.activity

import android.os.Handler
import android.os.Message

class VideoDetailsActivityHandlerClosure : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }
}
