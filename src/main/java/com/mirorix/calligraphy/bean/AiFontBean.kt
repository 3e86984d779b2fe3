/*
 * Mutable data holder pairing an image string with an integer type code.
 */
package com.mirorix.calligraphy.bean

data class AiFontBean(var img:String = "",var type:Int = 0)
