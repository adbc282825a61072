/*
 * Wraps one DynamicBundle, created when the object is first used, so that localized strings can be
 * looked up by key.
 */
package com.intellij.clion.ide.customization

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

// Resource bundle backing the CLion UI customization messages
private const val BUNDLE = "messages.CLionUICustomizationBundle"

internal object CLionIdeUICustomizationBundle {
  private val bundle: DynamicBundle = DynamicBundle(CLionIdeUICustomizationBundle::class.java, BUNDLE)

  /**
   * The key is checked against BUNDLE, and params fill the message's placeholders.
   */
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
