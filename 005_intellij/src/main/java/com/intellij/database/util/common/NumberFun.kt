@file:JvmName("NumberFun")

package com.intellij.database.util.common

import java.math.BigDecimal

/** Equal by value whatever the boxed types: 0 and 0L are equal, so are 1.5f and 1.5. */
fun Number.valueIsEqualTo(that: Number): Boolean =
  if (this is Double || this is Float || that is Double || that is Float) toDouble() == that.toDouble()
  else BigDecimal(toString()).compareTo(BigDecimal(that.toString())) == 0

/** 7 with length 4 gives "0007". */
fun Int.toStringWithLeadingZeros(length: Int): String = toString().padStart(length, '0')
