/*
 * Size with optional scale, formatted as "10" or "10,2".
 */
package com.intellij.database.dialects.base.generator

data class SizeAndScale(val size: Int = -1, val scale: Int = 0) {
  override fun toString(): String = if (scale == 0) size.toString() else "$size,$scale"
}
