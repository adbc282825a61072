/*
 * Keeps only BasicElement nodes accepted by the division's predicate; null and non-element nodes
 * give false.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNode

internal class DvTreeTransformLayerChildrenOfFamilyDivisionClosure(val ff: DvFamilyDivision) : (BasicNode?) -> Boolean {
  override fun invoke(node: BasicNode?): Boolean {
    return node is BasicElement && ff.predicate.test(node)
  }
}
