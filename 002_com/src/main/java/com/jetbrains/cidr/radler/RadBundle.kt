package com.jetbrains.cidr.radler

import com.intellij.DynamicBundle
import java.util.function.Supplier
import org.jetbrains.annotations.PropertyKey

// Resource bundle backing the messages of the new C/C++ language engine's glue
private const val BUNDLE = "messages.RadBundle"

object RadBundle {
  private val bundle: DynamicBundle = DynamicBundle(RadBundle::class.java, BUNDLE)

  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)

  fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): Supplier<String> = Supplier { message(key, *params) }
}
