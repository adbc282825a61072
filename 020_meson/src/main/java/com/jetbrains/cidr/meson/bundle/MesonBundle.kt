/*
 * Looks up Meson support messages by key in the messages.MesonBundle resource bundle and fills in
 * the given parameters.
 */
package com.jetbrains.cidr.meson.bundle

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.MesonBundle"

object MesonBundle : DynamicBundle(BUNDLE) {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
