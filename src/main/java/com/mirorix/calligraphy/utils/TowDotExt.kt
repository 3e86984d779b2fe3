package com.mirorix.calligraphy.utils

/**
 * 同 getTowDot(value)，扩展函数写法：price.getTowDot()
 */
fun Double?.getTowDot(): String = getTowDot(this)
