/*
 * Formats a nullable double as a two-decimal money string.
 */
package com.mirorix.calligraphy.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额保留两位小数，如 12.5 -> "12.50"（null 为 "0.00"）
 */
fun getTowDot(value: Double?): String {
    if (value == null || value.isNaN() || value.isInfinite()) return "0.00"
    // Going through value.toString() keeps the short decimal form, so 2.675 rounds half-up to
    // "2.68"; NaN and infinities give "0.00".
    return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
