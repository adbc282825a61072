/*
 * Resolves settings-page strings by key from one resource bundle and fills in the parameters.
 */
package com.jetbrains.rider.settings

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

// Resource bundle backing the settings pages' messages
private const val BUNDLE = "messages.RiderSettingsBundle"

object RiderSettingsBundle {
  /**
   * Held rather than inherited, so only message is exposed.
   */
  private val bundle: DynamicBundle = DynamicBundle(RiderSettingsBundle::class.java, BUNDLE)

  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
