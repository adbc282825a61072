/*
 * Handles dropping a view in the generic dialect by passing the element to the base class's
 * generic handling.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropView
import com.intellij.database.dialects.generic.model.GenericView

class GenericDropView(context: ScriptingContext, element: GenericView) : DropView<GenericView>(context, element) {
  override fun produceDrop() {
    // No view-specific keyword is supplied; generateUnspecifiedMajorObject receives only the
    // element.
    generateUnspecifiedMajorObject(element)
  }
}
