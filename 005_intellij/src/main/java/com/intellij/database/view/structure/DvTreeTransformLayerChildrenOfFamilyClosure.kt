/*
 * Keeps BasicElement nodes passing the descriptor's filter predicate; the descriptor must be a
 * DvFamilyFilterDescriptor, or the cast throws.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNode

internal class DvTreeTransformLayerChildrenOfFamilyClosure(val descriptor: DvTransformDescriptor) : (BasicNode?) -> Boolean {
  override fun invoke(node: BasicNode?): Boolean {
     return node is BasicElement && (descriptor as DvFamilyFilterDescriptor).predicate.test(node)
   }

}
