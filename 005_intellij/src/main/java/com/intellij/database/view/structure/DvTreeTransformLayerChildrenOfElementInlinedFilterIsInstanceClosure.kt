/*
 * Accepts only DvFamilyRelocationDescriptor instances; null gives false.
 */
package com.intellij.database.view.structure

object DvTreeTransformLayerChildrenOfElementInlinedFilterIsInstanceClosure : (Any?) -> Boolean {
  override fun invoke(value: Any?): Boolean {
    return value is DvFamilyRelocationDescriptor
  }
}
