/*
 * Supplies a single stateless ModelModifier that empties a schema by dropping its children.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModMixinElement
import com.intellij.database.model.basic.BasicModSchema

internal object BaseNativeIntrospectorAbstractSchemaRetrieverClearSchemaClosure : ModelModifier<BasicModSchema> {
  override fun perform(element: BasicModSchema) {
    // dropChildren takes a BasicModElement, so the schema is cast first; an element of another
    // type throws ClassCastException.
    BasicModMixinElement.dropChildren(element as BasicModElement)
  }
}
