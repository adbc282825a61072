/*
 * Produces alteration scripts for SQL Server databases. Renames and comment changes go through
 * dialect helpers. A collation change is detected at construction and written as an alter database
 * collate statement when its flag is produced.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterDatabase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsDatabase
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId

class MsAlterDatabase(context: ScriptingContext, elements: ElementAlteration<out MsDatabase>) :
  AlterDatabase<MsDatabase>(context, elements) {

  init {
    // Collations are compared by name. Two null refs count as unchanged, while a source name with
    // a null target, for example, sets the flag.
    flags.add(MsDatabase.COLLATION_REF, element.collationRef?.name != to.collationRef?.name)
  }

  override fun produceRename() = spRename("DATABASE")
  override fun produceAlterComment() = msAlterComment()
  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    if (id == MsDatabase.COLLATION_REF) produceAlterCollation() else super.produceFlag(id, produced)
  }

  private fun produceAlterCollation(){
    // Fails through orError when the target has no collation name, so no statement is emitted
    // without a collate target.
    newCoding{
      +"alter database" + fqToName() + "collate" + orError(to.collation?.name, "no collate")
    }
  }

}
