/*
 * Builds the SQL Server alter script for a filegroup change. A rename becomes one statement: an
 * alter database line, then an indented modify filegroup clause with the old name and the new
 * name. Each of the default, autogrow-all-files and read-only flags goes to its own alter helper,
 * which receives the target state `to`. Any other flag id falls through to the base producer.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsFileGroup
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId

class MsAlterFileGroup(context: ScriptingContext, elements: ElementAlteration<out MsFileGroup>) : AlterProducerBase<MsFileGroup>(context,
                                                                                                                                elements) {
  /**
   * Each id computed here has its own branch in produceFlag below. An id added here without a
   * matching branch would get only the base producer's handling.
   */
  init {
    computeFlag(MsFileGroup.DEFAULT_GROUP)
    computeFlag(MsFileGroup.AUTO_GROW_ALL_FILES)
    computeFlag(MsFileGroup.READ_ONLY)
  }

  override fun produceAlterComment() = msAlterComment()

  override fun produceRename() {
    // The database line is scripted from the element's database. The indented lines carry the
    // current name from fqFromName and the new name from fqToName.
    newCoding {
      +"alter database" + scr(element.database)
      newLine()
      indenting {
        +"modify filegroup" + fqFromName()
        +"name =" + fqToName()
      }
    }
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) = when (id) {
    MsFileGroup.DEFAULT_GROUP -> alterDefault(to)
    MsFileGroup.AUTO_GROW_ALL_FILES -> alterAutogrow(to)
    MsFileGroup.READ_ONLY -> alterReadOnly(to)
    else -> super.produceFlag(id, produced)
  }
}
