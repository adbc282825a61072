/*
 * Migrates index properties of H2 and MSSQL-like in-memory models, and any other DBMS returns
 * before the node loop. For H2 indexes, the column expressions replace ColNames and SchemaName
 * becomes IndexSchemaName. MSSQL-like indexes get two renames. The two flag checks are independent
 * ifs rather than an else chain.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.find
import com.intellij.database.model.serialization.remove
object Converter_4_39 : Converter(*intArrayOf(4, 39)) {
  override fun convertMem(modelMem: ModelMem) {
    val isH2 = modelMem.dbms == Dbms.H2
    val isMs = modelMem.dbms.`in`(Dbms.MSSQL_LIKE)
    if (!isH2 && !isMs) return

    val koIndex = ObjectKind.INDEX.code()
    for (node in modelMem.nodes) {
      if (node.kind != koIndex) continue

      if (isH2) {
        node.properties.find("ColExpressions")?.run {
          // The expressions take over ColNames: the old ColNames entry is removed before the rename.
          node.properties.remove("ColNames")
          name = "ColNames"
          // each column expression gets an ESC (27) character prefix
          value = PropertyConverter.importListOfString(value)
            .map { "${Char(27)}$it" }
            .let { PropertyConverter.exportListOfString(it) } ?: ""
        }
        node.properties.find("SchemaName")?.name = "IndexSchemaName"
      }

      if (isMs) {
        node.properties.find("FulltextUniqueIndexId")?.name = "FulltextUniqueIndexPosition"
        node.properties.find("IncludeColNames")?.name = "IncludedColNames"
      }
    }
  }
}
