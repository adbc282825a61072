/*
 * Models text split into typed fragments, each with offsets, an optional error and a Kind, and
 * derives the main content span from them. contentRange and content both start at the first
 * fragment whose kind counts as content and end via findEnd, so they cover the same fragments.
 * Both return null when there is no content fragment or when the first one is COMPACT_DEFINITION.
 */
package com.intellij.database.model.properties

import com.intellij.database.model.properties.CompositeText.Kind.COMPACT_DEFINITION
import com.intellij.openapi.util.Segment
import com.intellij.openapi.util.TextRange

interface CompositeText {
  val text: CharSequence
  val length get() = text.length
  fun subFragments(s: Int, e: Int): CompositeText
  val fragments: List<Fragment>

  val contentRange get() = fragments.indexOfFirst { it.kind.content }.let {
    if (it != -1 && fragments[it].kind != COMPACT_DEFINITION) {
      val e = findEnd(it)
      TextRange.create(fragments[it].begin, fragments[e - 1].end)
    }
    else null
  }
  val content get() = fragments.indexOfFirst { it.kind.content }.let {
    if (it != -1 && fragments[it].kind != COMPACT_DEFINITION) subFragments(it, findEnd(it))
    else null
  }

  // Exclusive end index: just past the next non-compact content fragment, or only the start fragment if none follows
  private fun findEnd(f: Int): Int {
    for (e in f + 1 until fragments.size) {
      if (fragments[e].kind.content && fragments[e].kind != COMPACT_DEFINITION) return e + 1
    }
    return f + 1
  }

  interface Fragment : Segment {
    val text: CharSequence
    val error: String?
    val kind: Kind
    val begin: Int
    val end: Int
    val length get() = end - begin
    override fun getStartOffset() = begin
    override fun getEndOffset() = end
  }

  enum class Kind(val code: Char, val content: Boolean) {
    PLAIN_TEXT('_', false),
    FIXED_TEXT('F', false),
    ORIGINAL_TEXT('O', true),
    DECOMPILED_TEXT('D', true),
    SPECIFICATION_TEXT('S', false),
    COMMENT('C', false),
    COMPACT_DEFINITION('Q', true),
    SQL_DELIMITER(';', false);

    companion object {
      /**
       * The input is uppercased before matching, so 'o' finds ORIGINAL_TEXT; a code that matches
       * no kind gives null.
       */
      @JvmStatic
      fun of(code: Char): Kind? = code.uppercaseChar().let {
        for (kind in values()) {
          if (kind.code == it) return@of kind
        }
        return null
      }
    }
  }
}
