/*
 * Child function for the target-family traversal: it maps an element to its families by casting it
 * to BasicMixinElement, so an element of any other type throws ClassCastException.
 */
package com.intellij.database.model.properties

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.families.Family

internal object GrantsControllerTargetFamiliesForClosure1x1 : (BasicElement) -> Iterable<Family<out BasicElement>> {
  override fun invoke(it: BasicElement): Iterable<Family<out BasicElement>> = (it as BasicMixinElement).families
}
