/*
 * Renames column properties in an in-memory model according to its DBMS. Snowflake keeps its
 * SequenceIdentity value under StoredSequenceIdentity, SQLite turns it into AutoIncrement = 1, and
 * Vertica replaces AutoInc with SequenceName "unknown". Models of any other DBMS are left as they
 * are.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.find
object Converter_4_35 : Converter(*intArrayOf(4, 35)) {
  override fun convertMem(modelMem: ModelMem) {
    val koColumn = ObjectKind.COLUMN.code()
    when (modelMem.dbms) {
      Dbms.SNOWFLAKE -> for (node in modelMem.nodes) {
        if (node.kind != koColumn) continue

        // Only the name changes here, so the stored value carries over.
        node.properties.find("SequenceIdentity")?.name = "StoredSequenceIdentity"
      }
      Dbms.SQLITE -> for (node in modelMem.nodes) {
        if (node.kind != koColumn) continue

        node.properties.find("SequenceIdentity")?.run {
          name = "AutoIncrement"
          value = "1"
        }
      }
      Dbms.VERTICA -> for (node in modelMem.nodes) {
        if (node.kind != koColumn) continue

        node.properties.find("AutoInc")?.run {
          name = "SequenceName"
          value = "unknown"
        }
      }
      else -> {}
    }
  }
}
