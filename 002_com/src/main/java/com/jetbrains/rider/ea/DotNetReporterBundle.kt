/*
 * Looks up the exception reporter's localized messages by key, with parameters filled in.
 */
package com.jetbrains.rider.ea

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

// Resource bundle backing the exception reporter's messages
private const val BUNDLE = "messages.DotNetReporterBundle"

object DotNetReporterBundle {
  private val bundle: DynamicBundle = DynamicBundle(DotNetReporterBundle::class.java, BUNDLE)

  /**
   * The annotation lets the IDE check keys against the bundle's properties file.
   */
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
