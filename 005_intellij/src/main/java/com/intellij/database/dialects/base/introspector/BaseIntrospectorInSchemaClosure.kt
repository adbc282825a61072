/*
 * Wraps a schema-receiver lambda as a ModelModifier; perform ignores its argument and applies the
 * lambda to the stored schema.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModSchema

class BaseIntrospectorInSchemaClosure(
  private val modifier: BasicModSchema.() -> Unit,
  private val schema: BasicModSchema
) : ModelModifier<BasicModSchema> {
  override fun perform(it: BasicModSchema) = modifier(schema)
}
