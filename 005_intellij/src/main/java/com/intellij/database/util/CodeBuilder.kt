/*
 * Builds generated code text in a StringBuilder while tracking indentation and recording annotated
 * ranges as markers. Callers nest indent or indenting around phrase and append calls, and a stack
 * of saved indentation strings restores the outer level on unindent. Indentation is written
 * lazily, only when text arrives at the start of a line. The same buffer and marker list back the
 * CodeWithMarkers view, and getResult copies both into a CodeTextWithMarkers.
 */
package com.intellij.database.util

import java.util.Stack

class CodeBuilder<A : Any> : CodeWithMarkers<A> {
  var defaultIndentation = "\t"
  val buf = StringBuilder()
  private val markerList = mutableListOf<CodeMarker<A>>()
  /**
   * Saved indentation per nesting level; indent pushes and unindent pops, so the two calls must
   * pair up or unindent raises an error.
   */
  private val stack = Stack<String>()
  private var currIndentation = ""
  
  fun indent() {
    indent(defaultIndentation)
  }
  
  fun indent(indentation: String) {
    stack.push(currIndentation)
    currIndentation += indentation
  }
  
  private fun unindent() {
    if (stack.isEmpty()) 
      error("The called 'unindent()' doesn't correspond to previous 'indent()'")
    
    // Ends the current line first, so the next text starts on a fresh line at the outer level.
    nl()
    currIndentation = stack.pop()
  }

  fun indenting(block: () -> Unit) {
    indent()
    try {
      block()
    } finally {
      unindent()
    }
  }
  
  fun phraseLn(vararg words: CharSequence?, annotation: A? = null) {
    phrase(*words, annotation = annotation, nl = true)
  }

  /**
   * Joins non-empty words with single spaces, skipping nulls and empties; the marker covers only
   * the words, not leading indentation or separator. Example: after "SELECT", phrase("a", null,
   * "b", annotation = x) writes " a b" and marks 7..10.
   */
  fun phrase(vararg words: CharSequence?, annotation: A? = null, nl: Boolean = false) {
    var begin = -1
    var was = false
    for (word in words) {
      if (word.isNullOrEmpty()) continue
      if (was) ensureSpace()
      else {
        ensurePrefix(true)
        begin = buf.length
        was = true
      }
      append(word)
    }
    val end = buf.length
    if (nl) buf.append('\n')
    if (was && begin >= 0 && annotation != null)
      mark(begin, end, annotation)
  }
  
  fun append(text: CharSequence?) : CodeBuilder<A> {
    if (text == null) return this
    // lines() splits on any line break and the loop rejoins with '\n'; only the first line goes
    // through ensurePrefix, so later lines get no indentation added.
    val lines = text.lines()
    val n = lines.size
    if (n == 0) return this
    ensurePrefix(false)
    buf.append(lines[0])
    for (i in 1..n - 1) {
      buf.append('\n').append(lines[i])
    }
    return this
  }
  
  fun append(c: Char) : CodeBuilder<A> {
    ensurePrefix(false)
    when (c) {
      '\n', '\r' -> buf.append('\n')
      else -> buf.append(c)
    }
    return this
  }
  
  private fun mark(begin: Int, end: Int, annotation: A) {
    val marker = CodeMarker(begin, end, annotation)
    markerList.add(marker)
  }
  
  private fun ensurePrefix(space: Boolean = false) {
    val c = lastChar
    when {
      // Mid-line, optionally inserts one separating space; at a line start or on an empty buffer,
      // writes the pending indentation instead.
      c != 0.toChar() && c != '\n' -> {
        if (!c.isWhitespace() && space) {
          buf.append(' ')
        }
      }
      else -> {
        // At the beginning of a line, append the current indentation
        if (currIndentation.length > 0) {
          buf.append(currIndentation)
        }
      }
    }
  }
  
  private fun ensureSpace() {
    val c = lastChar
    when {
      c == 0.toChar() || c.isWhitespace() -> return
      else -> buf.append(' ')
    }
  }

  fun nl() {
    val lc = lastChar
    when (lc) {
      // Never emits blank lines: does nothing on an empty buffer or right after a newline.
      0.toChar(), '\n' -> return
      else -> buf.append('\n')
    }
  }
  
  fun tab() {
    buf.append('\t')
  }
  
  fun removeLastChar() {
    val n = buf.length
    if (n == 0) error("Cannot remove the last character: the buffer is empty")
    buf.setLength(n - 1)
  }

  fun getResult(): CodeWithMarkers<A> {
    val s = buf.toString()
    return CodeTextWithMarkers(s, markerList.toTypedArray())
  }
  
  override fun getText(): String {
    return buf.toString()
  }
  
  override fun getMarkers(): Array<CodeMarker<A>> {
    return markerList.toTypedArray()
  }

  override fun textLength(): Int {
    return buf.length
  }

  override fun charAt(index: Int): Char {
    // Past the end this yields char 0, the same sentinel lastChar uses for an empty buffer.
    return if (index < buf.length) buf[index] else 0.toChar()
  }

  override fun toString(): String {
    return getText()
  }
  
  private val lastChar: Char
    get() {
      val n = buf.length
      if (n == 0) {
        return 0.toChar()
      }
      return buf[n - 1]
    }
  
  val atLineBegin : Boolean
    get() = when (lastChar) {
      0.toChar(), '\n' -> true
      else -> false
    }
}
