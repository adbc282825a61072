/*
 * Hashing strategy that treats couples as equal only when their second values are the same object.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.util.DbImplUtilCore
import com.intellij.openapi.util.Couple

class GrantsHelperDeduplicateSecondClosure<X> internal constructor() : DbImplUtilCore.HashingStrategyUnique<Couple<X>>() {
  override fun equals(o1: Couple<X>?, o2: Couple<X>?): Boolean {
    return o1?.second === o2?.second
  }

  override fun hashCode(o: Couple<X>?): Int {
    return System.identityHashCode(o?.second)
  }

  /**
   * A couple with a null second always passes; any other couple gets the result of super.value.
   */
  override fun value(t: Couple<X>): Boolean {
    return t.second == null || super.value(t)
  }
}
