/*
 * Drops a filegroup by writing an alter database statement for the filegroup's database. The
 * remove filegroup clause naming the element follows on a new indented line.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsFileGroup

class MsDropFileGroup(context: ScriptingContext, element: MsFileGroup) : DropProducerBase<MsFileGroup>(context, element) {
  override fun produceDrop() {
    newCoding {
      + "alter database" + scr(element.database)
      // The line break and indent put the clause under its alter database header in the script.
      newLine()
      indenting {
        +"remove filegroup" + fqName()
      }
    }
  }
}
