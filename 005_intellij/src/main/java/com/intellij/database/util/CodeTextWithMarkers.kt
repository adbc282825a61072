/*
 * Holds a finished text and its markers as fixed values; charAt returns char 0 for indexes past
 * the end.
 */
package com.intellij.database.util

class CodeTextWithMarkers<A : Any>(private val text: String,
                                   private val markers: Array<CodeMarker<A>>) : CodeWithMarkers<A> {

  override fun getText() = text
  override fun getMarkers() = markers
  override fun textLength() = text.length
  override fun charAt(index: Int) = if (index < text.length) text.get(index) else 0.toChar()
}
