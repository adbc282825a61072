/*
 * Holds the C/C++ profiler texts; profilerMessage is a top-level shortcut for
 * CLionProfilerBundle.message, used for instance by the DTrace settings page.
 */
package com.intellij.profiler.clion

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CLionProfilerBundle"

/** The texts of the C/C++ profiler integration (messages/CLionProfilerBundle.properties). */
object CLionProfilerBundle : DynamicBundle(BUNDLE) {
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}

fun profilerMessage(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = CLionProfilerBundle.message(key, *params)
