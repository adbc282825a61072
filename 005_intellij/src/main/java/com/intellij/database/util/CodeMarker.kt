/*
 * Pairs a begin..end text range with an annotation; equals and hashCode both use all three fields.
 */
package com.intellij.database.util

class CodeMarker<A : Any>(val begin: Int,
                          val end: Int,
                          val annotation: A)
  : Comparable<CodeMarker<A>> {

  override fun compareTo(other: CodeMarker<A>): Int {
    if (this === other) return 0
    // Sorts by begin, then wider range first (larger end), then by annotation hash; for example
    // 3..10 precedes 3..5.
    var z = begin - other.begin
    if (z == 0) z = -(end - other.end)
    if (z == 0) z = annotation.hashCode().compareTo(other.annotation.hashCode())
    return z
  }
  
  override fun toString(): String {
    return "$begin..$end -> $annotation"
  }

  override fun equals(other: Any?) = other is CodeMarker<*> && equals(other)

  override fun hashCode(): Int = (begin * 31 + end) * 31 + annotation.hashCode()

  fun equals(that: CodeMarker<*>) = this.begin == that.begin && this.end == that.end && this.annotation == that.annotation
}
