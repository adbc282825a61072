/*
 * Represents one text edit for the SQL formatter as a half-open offset interval plus its
 * replacement text. Changes sort by start, then end, then replacement, and they report the length
 * difference they cause. The companion factories express inserts, replacements and deletions as
 * such intervals.
 */
package com.intellij.sql.formatter

import com.intellij.openapi.util.TextRange
import kotlin.jvm.JvmField
import kotlin.math.sign

data class Change(@JvmField val from: Int, @JvmField val till: Int, @JvmField val replacement: String) : Comparable<Change> {
  init {
    // The check runs only when JVM assertions are enabled; an empty interval is allowed and means
    // a pure insertion.
    assert(from <= till) {
      "The change interval should be positive or zero but got negative: $from .. $till (in attempt to replace with: $replacement)"
    }
  }

  fun range(): TextRange {
    return TextRange(from, till)
  }

  fun delta(): Int {
    // Example: replacing 5..8 with "ab" gives 2 - 3 = -1, so later offsets shift left by one.
    return replacement.length - (till - from)
  }

  override fun compareTo(other: Change): Int {
    return if (from < other.from) -1
           else if (from > other.from) 1
           else if (till < other.till) -1
           else if (till > other.till) 1
           else if (replacement < other.replacement) -1
           else if (replacement > other.replacement) 1
           else 0
  }

  override fun toString(): String {
    val delta: Int = delta()
    val d: String = when (delta.sign) {
      -1 -> "($delta)"
      0 -> ""
      1 -> "(+$delta)"
      else -> "(sign = ${delta.sign}, delta = $delta)"
    }
    return "$from:$till $d <- $replacement"
  }

  companion object {
    @JvmStatic
    fun insert(position: Int, text: String): Change = Change(position, position, text)

    @JvmStatic
    fun insertBefore(range: TextRange, text: String): Change = insert(range.startOffset, text)

    @JvmStatic
    fun insertAfter(range: TextRange, text: String): Change = insert(range.endOffset, text)

    @JvmStatic
    fun replace(from: Int, till: Int, text: String): Change = Change(from, till, text)

    @JvmStatic
    fun replace(range: TextRange, text: String): Change = replace(range.startOffset, range.endOffset, text)

    @JvmStatic
    fun delete(from: Int, till: Int): Change = Change(from, till, "")

    @JvmStatic
    fun delete(range: TextRange): Change = delete(range.startOffset, range.endOffset)
  }
}
