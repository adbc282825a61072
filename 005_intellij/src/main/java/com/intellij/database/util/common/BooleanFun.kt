package com.intellij.database.util.common

/** Small helpers over booleans and flags. */
object BooleanFun {
  @JvmStatic
  fun getYesNo(value: Boolean): String = if (value) "yes" else "no"

  /** How many of the values are not null. */
  @JvmStatic
  fun countNonNulls(vararg values: Any?): Int = values.count { it != null }
}
