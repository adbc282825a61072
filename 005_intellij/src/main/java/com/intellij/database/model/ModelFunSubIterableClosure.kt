/*
 * Maps an element to its children of one fixed kind, through the family that the element holds for
 * that kind.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.util.containers.JBIterable

class ModelFunSubIterableClosure(private val kindOfLevel2: ObjectKind) : (BasicElement) -> Iterable<BasicElement> {

   override fun invoke(it: BasicElement): Iterable<BasicElement> {
      // The cast throws ClassCastException for an element that is not a BasicMixinElement, and a
      // missing family gives an empty iterable.
      val family = (it as BasicMixinElement).familyOf(kindOfLevel2)
      return family?.jbi() ?: JBIterable.empty()
   }
}
