/*
 * Walks every property of every node, whatever the dbms or kind, and renames four type-related
 * property names in place, leaving values untouched.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem

// Renames data type properties to das type properties
internal object Converter_4_44 : Converter(*intArrayOf(4, 44)) {
  override fun convertMem(modelMem: ModelMem) {
    for (node in modelMem.nodes) {
      for (prop in node.properties) {
        // The else branch uses `continue` to skip the assignment, so unrelated names are never
        // rewritten.
        prop.name = when (prop.name) {
          "XmlDataTypeHashed" -> "XmlDasTypeHashed"
          "XmlDataType" -> "XmlDasType"
          "DataType" -> "DasType"
          "UnderlyingDataType" -> "UnderlyingDasType"
          else -> continue
        }
      }
    }
  }
}
