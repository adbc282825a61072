/*
 * Generates Oracle ALTER TABLE changes between element and to. The tablespace flag is computed in
 * init and turned into a move-tablespace statement by produceFlag. Temporary, organization and
 * cluster properties are declared unalterable. Renames use simpleRename, and comments come from
 * commentStatement for a table.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.oracle.generator.simpleRename
import com.intellij.database.dialects.oracle.model.OraTable
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

internal class OraAlterTable(context: ScriptingContext, elements: ElementAlteration<out OraTable>) : AlterTable<OraTable>(context, elements) {
  init {
    // Computed here so that produceFlag can later dispatch TABLESPACE_REF to
    // produceAlterTablespace.
    computeFlag(OraTable.TABLESPACE_REF, true)
  }

  /**
   * These ids return UNSUPPORTED, so changes to temporariness, organization or clustering cannot
   * be scripted as an alter; every other property defers to AlterTable.
   */
  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    return when (prop) {
      OraTable.TEMPORARY, OraTable.TEMPORARY_PRESERVE -> UNSUPPORTED
      OraTable.ORGANIZATION -> UNSUPPORTED
      OraTable.CLUSTER_REF, OraTable.CLUSTER_COL_NAMES -> UNSUPPORTED
      else -> super.canAlter(prop)
    }
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      OraTable.TABLESPACE_REF -> produceAlterTablespace()
      else -> super.produceFlag(id, produced)
    }
  }

  /**
   * Writes the alter-table prefix, move tablespace and the target tablespace name, so a tablespace
   * change relocates the table.
   */
  private fun produceAlterTablespace() = newCoding {
    alterTable() + "move tablespace" + name(to.tablespaceRefInfo)
  }

  override fun produceRename() = simpleRename(this)

  /**
   * Comment text comes from the shared commentStatement with the object kind table.
   */
  override fun produceAlterComment() = commentStatement("table")
}
