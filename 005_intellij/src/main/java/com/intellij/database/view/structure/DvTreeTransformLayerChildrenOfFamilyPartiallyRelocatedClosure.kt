/*
 * Keeps BasicElement nodes that the relocation descriptor's element predicate rejects; null and
 * non-element nodes give false.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNode

internal class DvTreeTransformLayerChildrenOfFamilyPartiallyRelocatedClosure(val descriptor: DvFamilyRelocationDescriptor) : (BasicNode?) -> Boolean {
  override fun invoke(node: BasicNode?): Boolean {
     return node is BasicElement && !descriptor.elementPredicate.test(node)
  }
}
