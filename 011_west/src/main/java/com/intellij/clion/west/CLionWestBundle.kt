/*
 * Looks up localized West support texts by key in the messages.CLionWestBundle resource bundle.
 */
package com.intellij.clion.west

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val PATH_TO_BUNDLE = "messages.CLionWestBundle"

/** Texts of the West support. */
object CLionWestBundle : DynamicBundle(PATH_TO_BUNDLE) {
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = PATH_TO_BUNDLE) key: String, vararg params: Any?): String = getMessage(key, *params)
}
