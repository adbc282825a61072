/*
 * Looks up localized switcher texts by key in the BUNDLE resource bundle through DynamicBundle,
 * substituting the given parameters.
 */
package com.intellij.clion.langSwitcher

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.CLionLangSwitcherBundle"

object CLionLangSwitcherBundle : DynamicBundle(BUNDLE) {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
