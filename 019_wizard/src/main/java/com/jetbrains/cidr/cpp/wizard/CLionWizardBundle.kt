/*
 * Looks up the wizard's localized messages by key in the messages.CLionWizardBundle resource
 * bundle and fills in the given parameters.
 */
package com.jetbrains.cidr.cpp.wizard

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CLionWizardBundle"

object CLionWizardBundle : DynamicBundle(BUNDLE) {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
