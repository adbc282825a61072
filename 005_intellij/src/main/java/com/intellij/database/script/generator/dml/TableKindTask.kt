/*
 * Couples a required table and an optional alias with a DdlBuilder, in a DmlTask typed to produce
 * a DdlBuilder. The internal constructor leaves the Builder, which takes the table up front, as
 * the way in from other modules.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder

class TableKindTask internal constructor(
  override val table: DasObject,
  val builder: DdlBuilder,
  override val alias: String?
) : DmlTask<DdlBuilder>(), DmlTaskWithTable {
  companion object {
    class Builder(private var table: DasObject) {
      private var alias: String? = null

      fun build(builder: DdlBuilder): TableKindTask {
        return TableKindTask(table, builder, alias)
      }

      fun alias(v: String?): Builder {
        alias = v
        return this
      }
    }
  }
}
