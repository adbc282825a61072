/*
 * Text holds an ordered list of chunks, each with a markup flag. Inside text { }, -"s" appends a
 * plain chunk and +"s" a marked one, and toString joins the chunks in order.
 */
package com.intellij.database.script.generator

import com.intellij.database.util.TextWithRanges

class Text() : TextWithRanges {
  val children = arrayListOf<Chunk>()

  override fun getChunks() = children

  constructor(s: CharSequence, markup: Boolean = false): this() {
    children += Chunk(s.toString(), markup)
  }

  operator fun String.unaryMinus() {
    children += Chunk(this)
  }

  operator fun String.unaryPlus() {
    children += Chunk(this, true)
  }

  override fun toString() = children.joinToString("")
}
