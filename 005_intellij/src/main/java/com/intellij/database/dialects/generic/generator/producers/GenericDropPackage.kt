/*
 * Handles dropping a package in the generic dialect by handing the element to the base class's
 * generic handling. It does not write its own statement text.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.generic.model.GenericPackage

class GenericDropPackage(context: ScriptingContext, element: GenericPackage) : DropProducerBase<GenericPackage>(context, element) {
  override fun produceDrop() {
    // The element is passed to generateUnspecifiedMajorObject with no package-specific keyword.
    generateUnspecifiedMajorObject(element)
  }
}
