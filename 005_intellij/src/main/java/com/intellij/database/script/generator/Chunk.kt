/*
 * Wraps a piece of text as a TextWithRanges chunk whose protected flag is reported as read-only.
 */
package com.intellij.database.script.generator

import com.intellij.database.util.TextWithRanges

class Chunk(val t: CharSequence, val `protected`: Boolean = false) : TextWithRanges.Chunk {
  override fun getText(): CharSequence = t

  override fun readonly(): Boolean = `protected`

  override fun toString(): String = t.toString()
}
