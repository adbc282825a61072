/*
 * Runs only when the dbms is MSSQL-like and touches only database and column nodes. Other models
 * pass through unchanged.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.find

// Renames the Collation property of MSSQL databases and columns to CollationName
internal object Converter_4_42 : Converter(*intArrayOf(4, 42)) {
  override fun convertMem(modelMem: ModelMem) {
    if (modelMem.dbms.`in`(Dbms.MSSQL_LIKE)) {
      val dbCode = ObjectKind.DATABASE.code()
      val colCode = ObjectKind.COLUMN.code()
      for (node in modelMem.nodes) {
        // The `when` over two constants works as a membership test. Nodes of these kinds that lack
        // a Collation property are left untouched.
        if (when (node.kind) {
          dbCode, colCode -> true
          else -> false
        }) {
          node.properties.find("Collation")?.also {
            it.name = "CollationName"
          }
        }
      }
    }
  }
}
