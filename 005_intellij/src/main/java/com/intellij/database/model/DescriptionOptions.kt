/*
 * Immutable flags for model descriptions, whose text form lists the set flags in fixed order,
 * separated by commas. For example, withLevels and ordered give "options{levels,ordered}", and
 * EMPTY gives "options{-}".
 */
package com.intellij.database.model

import com.intellij.database.util.common.appendIf

data class DescriptionOptions(
  val withLevels: Boolean = false,
  val withSurrogates: Boolean = false,
  val withDasTypes: Boolean = false,
  val ordered: Boolean = false
) {

  override fun toString(): String {
    val b = StringBuilder()
    // Tracks whether a flag was already written, so a comma goes only between flags.
    var was = false
    b.append("options{")
    if (withLevels) {
      b.append("levels"); was = true
    }
    if (withSurrogates) {
      b.appendIf(was, ',').append("surrogates"); was = true
    }
    if (withDasTypes) {
      b.appendIf(was, ',').append("das-types"); was = true
    }
    if (ordered) {
      b.appendIf(was, ',').append("ordered"); was = true
    }
    if (!was) b.append("-")
    b.append('}')
    return b.toString()
  }

  companion object {

    @JvmField
    val EMPTY = DescriptionOptions()
  }
}
