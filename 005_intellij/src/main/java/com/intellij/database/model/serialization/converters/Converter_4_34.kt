/*
 * Rewrites a MySQL-like in-memory model so that every column's SequenceIdentity property becomes
 * AutoIncrement with value 1, and models of any other DBMS pass through unchanged.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.find
object Converter_4_34 : Converter(*intArrayOf(4, 34)) {
  override fun convertMem(modelMem: ModelMem) {
    if (!modelMem.dbms.`in`(Dbms.MYSQL_LIKE)) return

    val koColumn = ObjectKind.COLUMN.code()
    for (node in modelMem.nodes) {
      if (node.kind != koColumn) continue

      // Columns without the property are skipped, and any old value is overwritten by 1.
      node.properties.find("SequenceIdentity")?.run {
        name = "AutoIncrement"
        value = "1"
      }
    }
  }
}
