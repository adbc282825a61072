/*
 * Delta for an element present only in the target; its source is always null.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

data class ElementCreation<T : BasicElement>(override val targetElement: T) : ElementDelta<T>() {
  override val sourceElement: T? = null

  override fun toString(): String = "creation of $targetElement"
}
