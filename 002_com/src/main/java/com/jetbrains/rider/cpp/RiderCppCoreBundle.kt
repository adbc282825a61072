package com.jetbrains.rider.cpp

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

// Resource bundle backing the C/C++ pages' and views' messages
private const val BUNDLE = "messages.RiderCppCoreBundle"

object RiderCppCoreBundle {
  private val bundle: DynamicBundle = DynamicBundle(RiderCppCoreBundle::class.java, BUNDLE)

  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
