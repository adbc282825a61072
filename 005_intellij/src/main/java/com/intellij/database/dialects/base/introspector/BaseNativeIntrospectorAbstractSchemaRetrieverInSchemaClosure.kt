/*
 * Adapts a receiver lambda on BasicModSchema into a ModelModifier that accepts any BasicElement.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModSchema

internal class BaseNativeIntrospectorAbstractSchemaRetrieverInSchemaClosure(private val modifier: BasicModSchema.() -> Unit) : ModelModifier<BasicElement> {
  override fun perform(element: BasicElement) {
    // The cast narrows the element before the lambda runs, and it throws ClassCastException for
    // anything that is not a BasicModSchema.
    modifier(element as BasicModSchema)
  }
}
