/*
 * Handles dropping a sequence in the generic dialect by passing the element to the base class's
 * generic handling. It writes no drop text of its own.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropSequence
import com.intellij.database.dialects.generic.model.GenericSequence

class GenericDropSequence(context: ScriptingContext, element: GenericSequence) : DropSequence<GenericSequence>(context, element) {
  override fun produceDrop() {
    // No sequence-specific keyword is supplied; the element alone decides what
    // generateUnspecifiedMajorObject emits.
    generateUnspecifiedMajorObject(element)
  }
}
