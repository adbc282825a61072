/*
 * Gives the embedded plugin's localized texts from the messages.EmbeddedBundle resource bundle.
 * message fills the key's text with the given params.
 */
package com.intellij.clion.embedded

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.EmbeddedBundle"

object EmbeddedBundle {
  private val bundle: DynamicBundle = DynamicBundle(EmbeddedBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String = bundle.getMessage(key, *params)
}
