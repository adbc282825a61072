/*
 * Drop producer whose canDrop reports UNSUPPORTED, so produce sends the element to the base error
 * path whenever that capability is false.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.model.basic.BasicElement

internal class DropUnknown(context: ScriptingContext, element: BasicElement) : DropProducerBase<BasicElement>(context, element) {
  override fun canDrop() = UNSUPPORTED
}
