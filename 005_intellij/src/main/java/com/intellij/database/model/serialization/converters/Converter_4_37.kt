/*
 * Corrects property names in an in-memory model for three DBMS families. Hive tables get
 * StoredAsDirictories renamed to StoredAsDirectories, Oracle users get both tablespace properties
 * renamed with a Name suffix, and DB2-like tables have RCTCheckName renamed to RCTCheck with its
 * value converted. Only the matching DBMS branch runs, and it touches only nodes of the kind it
 * checks.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.find
object Converter_4_37 : Converter(*intArrayOf(4, 37)) {
  override fun convertMem(modelMem: ModelMem) {
    val koUser = ObjectKind.USER.code()
    val koTable = ObjectKind.TABLE.code()
    if (modelMem.dbms == Dbms.HIVE) {
      for (node in modelMem.nodes) {
        if (node.kind != koTable) continue

        node.properties.find("StoredAsDirictories")?.run {
          name = "StoredAsDirectories"
        }
      }
    } else if (modelMem.dbms == Dbms.ORACLE) {
      for (node in modelMem.nodes) {
        if (node.kind != koUser) continue

        node.properties.find("DefaultTablespace")?.run {
          name = "DefaultTablespaceName"
        }
        node.properties.find("TemporaryTablespace")?.run {
          name = "TemporaryTablespaceName"
        }
      }
    } else if (modelMem.dbms.`in`(Dbms.DB2_LIKE)) {
      for (node in modelMem.nodes) {
        if (node.kind != koTable) continue

        node.properties.find("RCTCheckName")?.run {
          name = "RCTCheck"
          // "RCT" and "RCT_OFLOW" become the exported DISALLOW_OVERFLOW and ALLOW_OVERFLOW enum
          // values, and anything else is kept as stored.
          value = when (value) {
            "RCT" -> PropertyConverter.exportEnumValue("DISALLOW_OVERFLOW")
            "RCT_OFLOW" -> PropertyConverter.exportEnumValue("ALLOW_OVERFLOW")
            else -> value
          }
        }
      }
    }
  }
}
