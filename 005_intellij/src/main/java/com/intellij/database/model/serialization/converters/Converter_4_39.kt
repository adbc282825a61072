package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.ModelSerializationFun

/**
 * Format 4.39 handles H2 and MSSQL-like index properties. It returns early for every other DBMS.
 */
object Converter_4_39 : Converter(intArrayOf(4, 39)) {
  override fun convertMem(modelMem: ModelMem) {
    val isH2 = modelMem.dbms == Dbms.H2
    val isMs = modelMem.dbms.`in`(Dbms.MSSQL_LIKE)
    if (!isH2 && !isMs) return

    val koIndex = ObjectKind.INDEX.code()
    for (node in modelMem.nodes) {
      if (node.kind != koIndex) continue

      if (isH2) {
        ModelSerializationFun.find(node.properties, "ColExpressions")?.run {
          // The expressions take over ColNames. The remove below targets the old ColNames entry,
          // and it runs after the rename.
          name = "ColNames"
          // each column expression gets an ESC (27) character prefix
          value = PropertyConverter.importListOfString(value)
            .map { "${Char(27)}$it" }
            .let { PropertyConverter.exportListOfString(it) } ?: ""
          ModelSerializationFun.remove(node.properties, "ColNames")
        }
        ModelSerializationFun.find(node.properties, "SchemaName")?.name = "IndexSchemaName"
      }

      if (isMs) {
        ModelSerializationFun.find(node.properties, "FulltextUniqueIndexId")?.name = "FulltextUniqueIndexPosition"
        ModelSerializationFun.find(node.properties, "IncludeColNames")?.name = "IncludedColNames"
      }
    }
  }
}
