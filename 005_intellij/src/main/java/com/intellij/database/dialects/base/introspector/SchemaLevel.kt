/*
 * Pairs a schema with an introspection level; toString prints the schema name, an arrow and the
 * level's number.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.properties.Level

class SchemaLevel(val schema: BasicSchema, val level: Level) {
  override fun toString(): String {
    return "${schema.name}->${level.level}"
  }
}
