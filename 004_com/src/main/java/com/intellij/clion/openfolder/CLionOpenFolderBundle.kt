/*
 * Looks up localised texts for the open-folder feature in the CLionOpenFolderBundle resource
 * bundle, filling in any parameters.
 */
package com.intellij.clion.openfolder

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CLionOpenFolderBundle"

object CLionOpenFolderBundle : DynamicBundle(BUNDLE) {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
