/*
 * Looks up localized clang-format messages by key in the messages.RadClangFormatBundle resource
 * bundle and fills in the given parameters through DynamicBundle.
 */
package com.jetbrains.cidr.radler.clangFormat

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.RadClangFormatBundle"

object RadClangFormatBundle {
  private val bundle: DynamicBundle = DynamicBundle(RadClangFormatBundle::class.java, BUNDLE)

  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
