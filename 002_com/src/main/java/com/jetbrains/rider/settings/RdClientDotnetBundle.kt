/*
 * Looks up localized strings from one resource bundle by key and fills in the given parameters.
 */
package com.jetbrains.rider.settings

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

// Resource bundle backing the backend connection's messages
private const val BUNDLE = "messages.RdClientDotnetBundle"

object RdClientDotnetBundle : DynamicBundle(RdClientDotnetBundle::class.java, BUNDLE) {
  /**
   * The annotation lets tools check that the key exists in BUNDLE.
   */
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
