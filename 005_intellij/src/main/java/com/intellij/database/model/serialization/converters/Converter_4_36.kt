/*
 * Migrates generated-column and identity-column properties of an in-memory model for DB2-like,
 * Oracle, SQLite and Cockroach models, and each branch visits only column nodes. In DB2-like
 * models, GeneratedExpression becomes a DefaultExpression cleaned by fixGenExpr, and GeneratedKind
 * is mapped to a ColumnKind exported through PropertyConverter. SQLite and Cockroach map their own
 * kind property the same way, and Oracle replaces AutoInc with SequenceName "???". Models of other
 * DBMS are left unchanged.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.find
object Converter_4_36 : Converter(*intArrayOf(4, 36)) {
  override fun convertMem(modelMem: ModelMem) {
    val koColumn = ObjectKind.COLUMN.code()
    if (modelMem.dbms.`in`(Dbms.DB2_LIKE)) {
      for (node in modelMem.nodes) {
        if (node.kind != koColumn) continue

        node.properties.find("GeneratedExpression")?.run {
          name = "DefaultExpression"
          value = fixGenExpr(value)
        }

        node.properties.find("GeneratedKind")?.run {
          name = "ColumnKind"
          // "always" maps to GENERATED_VIRTUAL and "by-default" maps to GENERATED_STORED; any
          // other value becomes NORMAL.
          value = PropertyConverter.export(when (value) {
                                             "always" -> ColumnKind.GENERATED_VIRTUAL
                                             "by-default" -> ColumnKind.GENERATED_STORED
                                             else -> ColumnKind.NORMAL
                                           })
        }
      }
    } else if (modelMem.dbms == Dbms.ORACLE) {
      for (node in modelMem.nodes) {
        if (node.kind != koColumn) continue

        node.properties.find("AutoInc")?.run {
          name = "SequenceName"
          value = "???"
        }
      }
    } else if (modelMem.dbms == Dbms.SQLITE) {
      for (node in modelMem.nodes) {
        if (node.kind != koColumn) continue

        node.properties.find("GeneratedKind")?.run {
          name = "ColumnKind"
          value = PropertyConverter.export(when (value) {
                                             "virtual" -> ColumnKind.GENERATED_VIRTUAL
                                             "stored" -> ColumnKind.GENERATED_STORED
                                             else -> ColumnKind.NORMAL
                                           })
        }
      }
    } else if (modelMem.dbms == Dbms.COCKROACH) {
      for (node in modelMem.nodes) {
        if (node.kind != koColumn) continue

        // Cockroach stores the kind under GenerationKind rather than GeneratedKind, but the target
        // name and the value mapping match the SQLite branch.
        node.properties.find("GenerationKind")?.run {
          name = "ColumnKind"
          value = PropertyConverter.export(when (value) {
                                             "virtual" -> ColumnKind.GENERATED_VIRTUAL
                                             "stored" -> ColumnKind.GENERATED_STORED
                                             else -> ColumnKind.NORMAL
                                           })
        }
      }
    }
  }

  /**
   * Strips an optional leading "as " in any case, then one pair of surrounding parentheses, in
   * that order. For example, "AS (a + b)" becomes "(a + b)" and then "a + b", while "a + b" is
   * returned unchanged.
   */
  private fun fixGenExpr(value: String): String {
    var res = value

    res = if (res.startsWith("as ", ignoreCase = true)) {
      res.substring(3)
    } else {
      res
    }

    res = if (res.startsWith('(') && res.endsWith(')')) {
      res.substring(1, res.lastIndex)
    } else {
      res
    }

    return res
  }
}
