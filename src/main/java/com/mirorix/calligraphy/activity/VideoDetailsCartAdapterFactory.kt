/*
 * Supplies a new ShoppingCartAdapter built with argument 2 on each invocation.
 */
package com.mirorix.calligraphy.activity

import com.mirorix.calligraphy.adapter.ShoppingCartAdapter

internal object VideoDetailsCartAdapterFactory : () -> ShoppingCartAdapter {
    override fun invoke(): ShoppingCartAdapter {
        return ShoppingCartAdapter(2)
    }
}
