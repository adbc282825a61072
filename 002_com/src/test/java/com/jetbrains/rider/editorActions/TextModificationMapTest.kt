package com.jetbrains.rider.editorActions

import com.intellij.openapi.util.TextRange
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The typing session's record of local edits against the text the backend last saw. */
class TextModificationMapTest {
  private fun change(start: Int, end: Int, text: String) =
    RangePair(TextRange(start, end), TextRange.from(start, text.length), text, TextModificationSide.NotSpecified)

  private fun TextModificationMap.dump(initial: String) =
    getSortedPairs(initial).map { "${it.oldRange}->${it.newRange}:${it.newText}" }

  @Test
  fun `characters typed one after another merge into one change, and a later edit before them shifts it`() {
    val initial = "int x = f;"
    val map = TextModificationMap()
    map.add(change(9, 9, "("))   // "int x = f(;"
    map.add(change(10, 10, ")")) // "int x = f();"
    assertEquals(listOf("(9,9)->(9,11):()"), map.dump(initial))

    map.add(change(4, 5, "yy"))  // "int yy = f();"
    assertEquals(listOf("(4,5)->(4,6):yy", "(9,9)->(10,12):()"), map.dump(initial))
  }

  @Test
  fun `an edit spanning two recorded changes joins them, and what it undoes is trimmed away`() {
    val initial = "abcdef"
    val map = TextModificationMap()
    map.add(change(1, 2, "X"))   // "aXcdef"
    map.add(change(4, 5, "Y"))   // "aXcdYf"
    map.add(change(1, 5, "bcde")) // back to "abcdef"
    assertEquals(emptyList<String>(), map.dump(initial))
  }
}
