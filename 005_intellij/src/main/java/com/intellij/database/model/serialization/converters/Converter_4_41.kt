/*
 * Rewrites column properties of the in-memory model in place, choosing by dbms. For MSSQL-like
 * models, a stored default expression becomes an inline default constraint. For every other dbms
 * except Snowflake, a stored sequence identity becomes an inline sequence.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.MutableNameAndValue
import com.intellij.database.model.serialization.find

internal object Converter_4_41 : Converter(*intArrayOf(4, 41)) {
  override fun convertMem(modelMem: ModelMem) {
    val colCode = ObjectKind.COLUMN.code()
    when {
      // Branch order matters: MSSQL-like is tested first, so those models never reach the sequence
      // branch, even though they are not Snowflake.
      modelMem.dbms.`in`(Dbms.MSSQL_LIKE) -> {
        for (node in modelMem.nodes) {
          if (node.kind == colCode) {
            node.properties.find("StoredDefaultExpression")?.also {
              // The flag is added beside the existing property, which is renamed rather than
              // copied, so its value carries over.
              node.properties.add(MutableNameAndValue("DefaultConstraintInline", "1"))
              it.name = "DefaultConstraintDefaultExpression"
            }
          }
        }
      }
      modelMem.dbms != Dbms.SNOWFLAKE -> {
        for (node in modelMem.nodes) {
          if (node.kind == colCode) {
            node.properties.find("StoredSequenceIdentity")?.also {
              node.properties.add(MutableNameAndValue("SequenceInline", "1"))
              it.name = "SequenceSequenceIdentity"
            }
          }
        }
      }
    }
  }
}
