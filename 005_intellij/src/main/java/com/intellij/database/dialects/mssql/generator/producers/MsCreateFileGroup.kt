/*
 * Creates a filegroup by altering its owning database. It adds the filegroup, with a `contains`
 * clause picked by its data space kind, then appends autogrow and read-only settings in the same
 * coding block.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsFileGroup
import com.intellij.database.dialects.mssql.model.properties.MsDataSpaceKind

class MsCreateFileGroup(context: ScriptingContext, element: MsFileGroup)
  : CreateProducerBase<MsFileGroup>(context, element) {

  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)

  override fun produceCreate() {
    newCoding {
      +"alter database" + scr(element.database)
      newLine()
      indenting {
        +"add filegroup" + fqName()
        // Only FILESTREAM and MEMORY_OPTIMIZED get a `contains` clause; every other kind produces
        // a plain filegroup.
        when (element.dataSpaceKind) {
          MsDataSpaceKind.FILESTREAM -> +"contains filestream"
          MsDataSpaceKind.MEMORY_OPTIMIZED -> +"contains memory_optimized_data"
          else -> {} // do nothing
        }
      }
      // These run after the `add filegroup` text, so their settings follow the creation within the
      // same coding.
      alterAutogrow(element, true)
      alterReadOnly(element, true)
    }
  }
}
