/*
 * Looks up localized debugger UI strings by key in the messages.ToolchainsDebuggerBundle resource
 * bundle, substituting any params into the message pattern.
 */
package com.intellij.clion.toolchains.debugger

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

internal object ToolchainsDebuggerBundle {
  private const val BUNDLE: String = "messages.ToolchainsDebuggerBundle"

  private val bundle: DynamicBundle = DynamicBundle(ToolchainsDebuggerBundle::class.java, BUNDLE)

  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
