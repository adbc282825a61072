/*
 * Removes one data file from its tablespace with ALTER TABLESPACE ... DROP DATAFILE, finding the
 * tablespace as the file's parent.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.oracle.model.OraDataFile
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Drops a data file from its tablespace.
 */
class OraDropDataFile(context: ScriptingContext, element: OraDataFile) : DropProducerBase<OraDataFile>(context, element) {
  override fun produceDrop() {
    // The file goes in as element.name through sqlString, not through name(), while a missing
    // parent hands null to name() for the tablespace.
    newCoding { +"alter tablespace" + name((element as BasicMixinElement).parent?.currentScopeName()) + "drop datafile" + element.name.sqlString }
  }
}
