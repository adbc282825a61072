/*
 * Describes how a SQLite table column alteration is scripted: renames and sequence identity
 * changes count as supported, and comment changes as unsupported. Registering adds the column's
 * own operation. When canProduce rejects the change, the parent table also gets a delta from its
 * source to its target. That delta is recorded in the context's bySource and byTarget maps and
 * then prepared by the generator under the same root.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.sqlite.model.SqliteTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

class SqliteAlterTableColumn(context: ScriptingContext, elements: ElementAlteration<out SqliteTableColumn>) :
  AlterTableColumn<SqliteTableColumn>(context, elements) {

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation {
    val operation = registerThis(generator, root)

    val table = element.parent
    val tableTarget = to.parent

    // The bySource check skips tables that already have a delta, so several changed columns of one
    // table add only one table alteration.
    if (
      table != null &&
      tableTarget != null &&
      !canProduce() &&
      context.bySource[table] == null
    ) {
      // the column change can't be produced in place, so the parent table gets its own alteration
      val delta = ElementDelta.create(table, tableTarget)

      // Both maps are filled before prepareElement, so the table is already seen as handled from
      // either side while its alteration is being prepared.
      context.bySource[table] = delta
      context.byTarget[tableTarget] = delta

      generator.prepareElement(delta, root)
    }

    // The column's own operation is returned even when an extra table alteration was registered.
    return operation
  }

  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  // only comment changes can be produced for a column
  override fun canProduce(): Boolean =
    !data.flags.all().any { flag -> flag.id !== BasicModNamedElement.COMMENT && flag.v }

  /**
   * Sequence identity changes are reported as supported here, and every other property is decided
   * by the base class.
   */
  override fun canAlter(prop: BasicMetaId) = when (prop) {
    BasicModTableColumn.SEQUENCE_IDENTITY -> SUPPORTED
    else -> super.canAlter(prop)
  }
}
