/*
 * Alteration producer for generic-dialect table columns that writes its own column rename
 * statement, comments columns as "column" and marks four column properties as not alterable.
 * Properties not listed in canAlter keep the base column producer's decision.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.generic.model.GenericTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class GenericAlterTableColumn(context: ScriptingContext, elements: ElementAlteration<GenericTableColumn>) :
  AlterTableColumn<GenericTableColumn>(context, elements) {
  /**
   * Unlike the other generic producers, the rename is written inline rather than through the
   * shared rename helper, because it has to be prefixed by the owning table's alteration.
   */
  override fun produceRename() {
    newCoding {
      // Concatenates the table alteration prefix, "rename column", the old name and the new name,
      // each passed through name(); renaming column a to b yields that prefix followed by rename
      // column a to b.
      alterTable() + "rename column" + name(fromNameScr()) + "to" + name(toNameScr())
    }
  }

  override fun produceAlterComment() = commentStatement("column")

  /**
   * Identity, default expression, stored type and not-null changes are all reported as
   * unsupported; every other property falls through to the base producer.
   */
  override fun canAlter(prop: BasicMetaId): VersionedCapability<Boolean> = when (prop) {
    GenericTableColumn.SEQUENCE_IDENTITY -> UNSUPPORTED
    GenericTableColumn.DEFAULT_EXPRESSION -> UNSUPPORTED
    GenericTableColumn.STORED_TYPE -> UNSUPPORTED
    // Nullability changes are blocked in the same way as the three properties above, so none of
    // these four differences produces an alter statement here.
    GenericTableColumn.NOT_NULL -> UNSUPPORTED
    else -> super.canAlter(prop)
  }
}
