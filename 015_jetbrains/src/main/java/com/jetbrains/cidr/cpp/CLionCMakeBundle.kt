/*
 * Looks up CMake support texts in the messages.CLionCMakeBundle resource bundle.
 */
package com.jetbrains.cidr.cpp

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CLionCMakeBundle"

/** Texts of the CMake project support. */
object CLionCMakeBundle : DynamicBundle(BUNDLE) {
  /**
   * PropertyKey lets the IDE check keys against that bundle.
   */
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String = getMessage(key, *params)
}
