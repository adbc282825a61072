package com.jetbrains.cidr.radler

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

// Resource bundle with the names and descriptions of the backend's C/C++ inspections
private const val BUNDLE = "messages.RadInspectionsGeneratedBundle"

object RadInspectionsGeneratedBundle {
  private val bundle: DynamicBundle = DynamicBundle(RadInspectionsGeneratedBundle::class.java, BUNDLE)

  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
