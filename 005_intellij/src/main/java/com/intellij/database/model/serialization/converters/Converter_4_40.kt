/*
 * Copies column lists in an in-memory model for every DBMS. Each key's ColNames value is
 * duplicated into a new UnderlyingIndexColNames property, and each foreign key's RefColNames value
 * is duplicated into RefKeyColNames.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.MutableNameAndValue
import com.intellij.database.model.serialization.find

object Converter_4_40 : Converter(*intArrayOf(4, 40)) {
  override fun convertMem(modelMem: ModelMem) {
    val koKey = ObjectKind.KEY.code()
    val koFK = ObjectKind.FOREIGN_KEY.code()
    for (node in modelMem.nodes) {
      when (node.kind) {
        // A node lacking the source property gets no new entry, and the original property stays in
        // place.
        koKey -> node.properties.find("ColNames")?.run {
          node.properties.add(MutableNameAndValue("UnderlyingIndexColNames", value))
        }
        koFK -> node.properties.find("RefColNames")?.run {
          node.properties.add(MutableNameAndValue("RefKeyColNames", value))
        }
      }
    }
  }
}
