/*
 * Records the change of one element into another as a delta, with equality over both elements.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

data class ElementAlteration<T : BasicElement>(
    override val sourceElement: T,
    override val targetElement: T
) : ElementDelta<T>() {
  override fun toString(): String {
    return "alteration of $sourceElement into $targetElement"
  }
}
