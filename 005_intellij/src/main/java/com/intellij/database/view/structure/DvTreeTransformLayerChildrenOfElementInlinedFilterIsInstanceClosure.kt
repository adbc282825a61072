package com.intellij.database.view.structure

/**
 * Predicate that keeps only DvFamilyRelocationDescriptor instances; null gives false.
 */
object DvTreeTransformLayerChildrenOfElementInlinedFilterIsInstanceClosure : (Any?) -> Boolean {
  override fun invoke(p1: Any?): Boolean {
    return p1 is DvFamilyRelocationDescriptor
  }
}
