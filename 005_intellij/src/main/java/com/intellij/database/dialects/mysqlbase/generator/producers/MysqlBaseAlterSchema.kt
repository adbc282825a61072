/*
 * Scripts MySQL-family schema changes. A collation change becomes an "alter schema ... collate"
 * statement, renames and comment edits are reported unsupported, and other flags go to the base.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

class MysqlBaseAlterSchema(
  context: ScriptingContext, elements: ElementAlteration<out MysqlBaseSchema>
) : AlterSchema<MysqlBaseSchema>(context, elements) {

  /**
   * Runs after the base constructor, so computeFlag works on base state that is already set up.
   */
  init {
    computeFlag(MysqlBaseSchema.COLLATION_REF, true)
  }

  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      MysqlBaseSchema.COLLATION_REF -> produceAlterCollation()
      else -> super.produceFlag(id, produced)
    }
  }

  private fun produceAlterCollation() {
    // Emits the statement with the target name from fqToName and the collation taken from
    // to.collationRefInfo.
    newCoding {
      +"alter schema" + fqToName() + "collate" + this.name(to.collationRefInfo)
    }
  }
}
