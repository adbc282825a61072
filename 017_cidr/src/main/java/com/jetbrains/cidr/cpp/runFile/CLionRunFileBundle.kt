/*
 * Resolves the single-file run feature's UI texts by key from one resource bundle.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CLionRunFileBundle"

object CLionRunFileBundle : DynamicBundle(BUNDLE) {
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
