package com.mirorix.calligraphy.activity

import com.mirorix.calligraphy.adapter.ShoppingCartAdapter

internal object VideoDetailsActivityMAdapterClosure2 : () -> ShoppingCartAdapter {
    override fun invoke(): ShoppingCartAdapter {
        return ShoppingCartAdapter(2)
    }
}
