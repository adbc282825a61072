/*
 * Gives a singleton access to localized strings from the RadFeedbackMessages resource bundle,
 * filling a key's text with parameters.
 */
package com.intellij.clion.langSwitcher.feedback

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.RadFeedbackMessages"

object RadFeedbackBundle : DynamicBundle(BUNDLE) {
  /**
   * Spreads the vararg so each parameter reaches getMessage as its own format argument.
   */
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
