/*
 * Picks level L2 for schemas judged to be system schemas and L3 for all others, under the strategy
 * name HEAVY.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicMultiLevelSchema
import com.intellij.database.model.properties.Level

private class HeavyStrategy : LevelAutoSelectionStrategy() {
  override val name: String = "HEAVY"

  override fun selectSchemaLevel(schema: BasicMultiLevelSchema): Level = if (isSchemaSystem(schema)) Level.L2 else Level.L3
}
