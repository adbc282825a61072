/*
 * Renames introspection properties on every node of the model, whatever the database, using the
 * fixed table in convertName; properties whose names are not in the table keep them. Names change
 * in place on the existing property objects, so values and order stay as they were.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem

internal object Converter_4_50 : Converter(4, 50) {
  private fun convertName(name: String): String? {
    return when (name) {
      "IntrospectionTimestamp" -> "LastIntrospectionServerTimestamp"
      "IntrospectionVersion" -> "LastIntrospectionVersion"
      "IntrospectionL3Timestamp" -> "LastIntrospectionL3Timestamp"
      "IntrospectionL2Timestamp" -> "LastIntrospectionL2Timestamp"
      "IntrospectionL1Timestamp" -> "LastIntrospectionL1Timestamp"
      "IntrospectionLevel" -> "ExplicitIntrospectionLevel"
      "LocalIntrospectionTimestamp" -> "LastIntrospectionLocalTimestamp"

      else -> null
    }
  }

  override fun convertMem(modelMem: ModelMem) {
    modelMem.nodes.flatMap { it.properties }.forEach {
      val newName = convertName(it.name)
      if (newName != null) it.name = newName
    }
  }
}
