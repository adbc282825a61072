/*
 * Exposes a message lookup that reads localized lesson strings from the CLionLessonsBundle
 * resource bundle, filling in any given parameters.
 */
package com.intellij.clion.featuresTrainer

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CLionLessonsBundle"

object CLionLessonsBundle : DynamicBundle(BUNDLE) {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
