/*
 * Supplies the CMake-Python page's localized texts from the messages.CMakePythonBundle resource
 * bundle.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CMakePythonBundle"

/** Texts of the CMake-Python integration page. */
object CMakePythonBundle : DynamicBundle(BUNDLE) {
  /**
   * JvmStatic lets Java code call message on the class directly, without going through INSTANCE.
   */
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String = getMessage(key, *params)
}
