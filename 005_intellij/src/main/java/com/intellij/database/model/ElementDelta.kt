/*
 * Models a change to one element between the source and target sides.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

sealed class ElementDelta<T: BasicElement> {

  abstract val sourceElement: T?
  abstract val targetElement: T?

  companion object {
    @JvmStatic
    fun <T: BasicElement> create(s: T?, t: T?): ElementDelta<T> {
      // A null source means creation and needs a non-null t, else !! throws.
      return if (s == null) ElementCreation(t!!)
      else if (t == null) ElementRemotion(s)
      else ElementAlteration(s, t)
    }
  }
}
