// Stand-in for the profiler plug-in's helpers for frame names.
@file:JvmName("ProfilerNames")
package com.intellij.profiler

/**
 * The function name without its argument list: "ns::f(int, char*) const" gives "ns::f"; templates' angle brackets stay.
 * With [keepQualifiers] false only the last name part is kept.
 */
fun fastRemoveCppFunctionArgs(name: String, keepQualifiers: Boolean): String {
  var depth = 0
  var end = name.length
  for ((i, c) in name.withIndex()) {
    when (c) {
      '<' -> depth++
      '>' -> depth--
      '(' -> if (depth == 0 && i > 0) { end = i; break }
    }
  }
  val function = name.substring(0, end).trim()
  return if (keepQualifiers) function else function.substringAfterLast("::")
}
