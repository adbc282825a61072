/*
 * Delta for an element present only in the source; its target is always null.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

data class ElementRemotion<T : BasicElement>(override val sourceElement: T) : ElementDelta<T>() {
  override val targetElement: T? = null
  override fun toString(): String = "remotion of $sourceElement"
}
