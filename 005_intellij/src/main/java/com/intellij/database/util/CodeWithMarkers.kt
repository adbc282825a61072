/*
 * Read-only view of generated text with annotated ranges; charAt(marker, offset) reads relative to
 * a marker's begin.
 */
package com.intellij.database.util

interface CodeWithMarkers<A : Any> {
  fun getText(): String
  fun getMarkers(): Array<out CodeMarker<A>>

  fun textLength(): Int
  fun charAt(index: Int): Char
  fun charAt(marker: CodeMarker<*>, offset: Int = 0): Char {
    return charAt(marker.begin + offset)
  }
}
