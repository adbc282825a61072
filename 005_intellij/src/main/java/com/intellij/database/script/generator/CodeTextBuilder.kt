/*
 * Builds generated script text in one buffer while keeping a list of kind-tagged fragments that
 * cover it in order, with the last fragment asserted to end at the buffer end after each append.
 * Line appends prepend the current indentation, normalize line breaks and add a trailing newline.
 * Each write then either extends the last fragment or opens a new one when its kind or error
 * differs. Indentation is a stack of saved prefixes, pushed by indent and popped by unindent or
 * returnToIndentation. build packs the text together with the fragment ends, kinds and errors into
 * a PersistentMarkup.
 */
package com.intellij.database.script.generator

import com.intellij.database.dataSource.srcStorage.PersistentMarkup
import com.intellij.database.model.properties.CompositeText
import com.intellij.openapi.util.text.StringUtil
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import java.util.LinkedList
import com.intellij.database.util.common.lastChar

class CodeTextBuilder(capacity: Int = 1024) {
  private var indentation = "\t"
  private var currentIndent: String = ""

  private val indentStack = LinkedList<String>()
  private val buf = StringBuilder(capacity)
  val fragments = mutableListOf<Fragment>()


  init {
    clearAll()
  }

  /**
   * Offsets are mutable so that later appends and suffix edits can move a fragment's end, and text
   * is a live view of the buffer.
   */
  inner class Fragment(
    override var begin: Int,
    override var end: Int,
    override var kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT,
    override val error: String? = null
  ) : CompositeText.Fragment {

    override val text: CharSequence get() = buf.subSequence(begin, end)
  }

  val text: CharSequence get() = buf
  val length: Int get() = buf.length

  override fun toString(): String = text.toString()

  @JvmOverloads
  fun indent(indent: String = indentation) {
    indentStack.push(currentIndent)
    currentIndent += indent
  }

  fun unindent() {
    if (indentStack.isEmpty()) error("Unmatched unindent.")
    currentIndent = indentStack.pop()
  }

  inline fun indenting(block: () -> Unit) {
    indent()
    try {
      block()
    }
    finally {
      unindent()
    }
  }

  data class IndentationState(val stackPosition: Int,
                              val currentIndent: String)

  val currentIndentationState: IndentationState get() = IndentationState(indentStack.size, currentIndent)

  /**
   * Pops back to a state taken from currentIndentationState, undoing any number of indents at
   * once. If nothing was pushed since, the indent is left as it is, and if more were popped than
   * pushed it fails.
   */
  fun returnToIndentation(state: IndentationState) {
    val d = indentStack.size - state.stackPosition
    if (d > 0) {
      for (i in 1..d) indentStack.pop()
      currentIndent = state.currentIndent
    }
    if (d < 0) error("Unmatched return-to-indentation operation")
  }

  /**
   * Joins the non-null words with single spaces and appends them as one indented line, so
   * ("CREATE", null, "TABLE") gives "CREATE TABLE". Input that is all null adds nothing.
   */
  fun phrase(vararg words: CharSequence?) {
    if (words.isEmpty()) return
    val b = StringBuilder()
    for (word in words) {
      if (word != null) {
        if (b.isNotEmpty()) b.append(' ')
        b.append(word)
      }
    }
    if (b.isNotEmpty()) append(b)
  }

  /**
   * Writes the text as a "--" line comment whose fragment carries the text as its error.
   */
  fun appendErrorComment(text: CharSequence) = append("-- $text", error = text.toString())

  fun append(
    text: CharSequence?,
    kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT,
    eoln: Boolean = true,
    error: String? = null
  ) {
    if (text == null) return
    // A lone newline gets no indent, so blank lines carry no trailing tabs. Text spanning several
    // lines is indented on its first line only.
    if (text != "\n") appendIndent()
    buf.append(text.replace("""\r\n?""".toRegex(), "\n"))
    // The indent was recorded as plain text, so the text itself opens a fragment of the requested
    // kind and error whenever those differ.
    adjustLastFragment(kind, error)
    if (eoln && buf.lastChar != '\n') buf.append('\n')
    // This call passes no error, so the added newline joins the text's fragment only when no error
    // was set. Otherwise it lands in a separate fragment of the same kind with no error.
    adjustLastFragment(kind)
    assert(fragments.last().end == buf.length)
  }

  fun appendIndent() = appendSimple(currentIndent)

  fun appendSimple(text: CharSequence, kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT, error: String? = null) {
    // Empty text is skipped unless the kind is a content kind, in which case an empty fragment can
    // still mark the position.
    if (text.isEmpty() && !kind.content) return
    buf.append(text)
    adjustLastFragment(kind, error)
    assert(fragments.last().end == buf.length)
  }

  fun append(fragment: CompositeText.Fragment?) {
    if (fragment == null) return
    val txt = fragment.text
    // An empty fragment of the same kind as the last one would add nothing, so it is dropped,
    // while other empty fragments are kept.
    if (txt.isEmpty()) {
      val fragment1 = fragments.lastOrNull()
      if (fragment1 != null && fragment1.kind == fragment.kind) return
    }
    val p = buf.length
    buf.append(txt)
    fragments.add(Fragment(p, p + txt.length, fragment.kind, fragment.error))
    assert(fragments.last().end == buf.length)
  }

  fun append(composite: CompositeText) {
    val p = buf.length
    // The composite's fragment offsets are relative to its own text, so each one is shifted by the
    // buffer length before this append.
    buf.append(composite.text)
    for (f in composite.fragments) {
      fragments.add(Fragment(p + f.begin, p + f.end, f.kind, f.error))
    }
    assert(fragments.last().end == buf.length)
  }

  fun ensureEoln(fragmentKind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT) {
    if (buf.isEmpty()) return
    // If the last fragment already has the wanted kind, the newline just extends it. Otherwise
    // append opens a fragment of that kind, with no indent because the text is a lone newline.
    if (buf.lastChar != '\n') {
      if (getCurrentFragment()?.kind == fragmentKind) {
        buf.append('\n')
        adjustLastFragment(fragmentKind)
      }
      else append("\n", fragmentKind, eoln = false)
    }
  }

  inline fun remapToContent(block: () -> Unit) {
    appendContentMark()
    block()
    appendContentMark()
  }

  fun appendContentMark() = adjustLastFragment(CompositeText.Kind.DECOMPILED_TEXT)

  fun ensureBlankLine(fragmentKind: CompositeText.Kind? = null) {
    if (buf.isEmpty()) return
    if (buf.endsWith("\n\n")) return
    // Appends one or two newlines so the text ends in a blank line: "x" and "x\n" both become
    // "x\n\n".
    if (buf.lastChar != '\n') buf.append('\n').append('\n')
    else buf.append('\n')
    // The added newlines get their own fragment only when a kind is given and differs from the
    // last fragment's kind. Otherwise the last fragment is stretched over them.
    if (fragmentKind != null && getCurrentFragment()?.kind != fragmentKind) adjustLastFragment(fragmentKind)
    else adjustLastFragment()
  }

  fun addSuffixToTheLastLine(suffix: String) {
    val cf: Fragment = getCurrentFragment() ?: error("No Fragments")
    var k = buf.length
    // The suffix goes before any trailing whitespace, so "SELECT 1\n" with ";" becomes "SELECT
    // 1;\n". Only the last fragment's end is moved.
    while (k > 0 && buf[k - 1].isWhitespace()) --k
    buf.insert(k, suffix)
    cf.end += suffix.length
  }

  fun removeSuffixFromTheLastLine(suffix: Char) {
    val cf: Fragment = getCurrentFragment() ?: error("No Fragments")
    var k = buf.length - 1
    // Trailing whitespace is skipped. The last non-blank character is deleted only if it equals
    // the suffix, and a last fragment left empty is then dropped.
    while (k >= 0 && buf[k].isWhitespace()) --k
    if (k >= 0 && buf[k] == suffix) {
      buf.delete(k, k + 1)
      cf.end--
      removeLastFragmentIfEmpty()
    }
  }

  fun endsWith(suffix: CharSequence): Boolean = buf.endsWith(suffix)

  fun endsWith(character: Char): Boolean = buf.endsWith(character)

  fun endsWithIgnoreSpace(suffix: CharSequence): Boolean {
    val m = suffix.length
    var n = buf.length
    if (n < m) return false
    // Trailing whitespace is ignored and the match is case-insensitive, so "end LOOP \n" ends with
    // "loop".
    while (n > 0 && buf[n - 1].isWhitespace()) --n
    if (n < m) return false
    return StringUtil.equalsIgnoreCase(buf.subSequence(n - m, n), suffix)
  }

  val isEmpty: Boolean get() = buf.isEmpty()
  val isNotEmpty: Boolean get() = buf.isNotEmpty()

  /**
   * Resets the text, the fragments and the indentation, but keeps the indent unit itself.
   */
  fun clearAll() {
    indentStack.clear()
    currentIndent = ""
    buf.delete(0, buf.length)
    fragments.clear()
  }

  private fun getCurrentFragment(): Fragment? = fragments.lastOrNull()

  // Extends the last fragment up to the buffer end, or starts a new one when kind or error differ.
  private fun adjustLastFragment(kind: CompositeText.Kind, error: String? = null) {
    val p = buf.length
    val cf = getCurrentFragment()
    if (cf == null) {
      fragments.add(Fragment(0, p, kind, error))
    }
    else {
      when {
        // At the buffer end nothing changes unless the kind is a content kind, which lets a
        // zero-length marker fragment be added.
        cf.end != p || kind.content -> {
          when {
            // With the same kind and error, the last fragment simply grows to the buffer end.
            cf.end <= p && cf.kind == kind && cf.error == error -> {
              cf.end = p
            }
            cf.end < p || kind.content -> fragments.add(Fragment(cf.end, p, kind, error))
          }
        }
      }
    }
  }

  /**
   * Stretches the last fragment, keeping its kind, over any text written straight to the buffer.
   * It fails if there is text but no fragment.
   */
  fun adjustLastFragment() {
    val p = buf.length
    if (p == 0) return
    val cf = getCurrentFragment() ?: error("No fragments")
    if (cf.end != p && cf.end < p) cf.end = p
  }

  private fun removeLastFragmentIfEmpty() {
    val cf = getCurrentFragment() ?: return
    if (cf.length == 0) fragments.removeAt(fragments.size - 1)
  }

  fun build(): CompositeText {
    // Only end offsets are stored, since each fragment starts where the previous one ends. Errors
    // are keyed by fragment index.
    val offsets = IntArray(fragments.size) { i -> fragments[i].end }
    val kinds = CharArray(fragments.size) { i -> fragments[i].kind.code }
    val errors = Int2ObjectOpenHashMap<String>()
    for ((i, f) in fragments.withIndex()) f.error?.let { errors[i] = it }
    return PersistentMarkup(text.toString(), offsets, kinds, errors)
  }
}
