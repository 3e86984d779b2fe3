/*
 * Function object that returns a new ShoppingCartAdapter, built with 3 and false, on every call.
 */
package com.mirorix.calligraphy.activity

import com.mirorix.calligraphy.adapter.ShoppingCartAdapter

internal object ConfirmOrderNewCartAdapterFactory: () -> ShoppingCartAdapter {
    override fun invoke(): ShoppingCartAdapter {
        return ShoppingCartAdapter(3,false)
    }
}
