/*
 * For Postgres models, replaces the two column-list properties of each foreign key node with one
 * reference stored under the RefKey meta id. convertMem returns early for other databases, and
 * convertForeignKeys selects the nodes of foreign key kind. convertForeignKey parses the positions
 * as a list of shorts and the names as a list of strings, builds the reference and exports it as
 * new properties.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.model.properties.references.BasicByColumnNamesReference
import com.intellij.database.model.properties.references.BasicByColumnPositionsOrNamesReference
import com.intellij.database.model.properties.references.BasicByColumnPositionsReference
import com.intellij.database.model.properties.references.BasicRefImporter
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelElementMem
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.MutableNameAndValue
import com.intellij.database.model.serialization.find
import com.intellij.database.model.serialization.remove

internal object Converter_4_49 : Converter(4, 49) {
  private const val REF_COL_POSITIONS_PROPERTY_NAME = "RefColPositions"
  private const val REF_COL_NAMES_PROPERTY_NAME = "RefColNames"
  private val REF_KEY_META_ID = BasicMetaId.create("RefKey")

  override fun convertMem(modelMem: ModelMem) {
    if (!modelMem.dbms.isPostgres) return
    convertForeignKeys(modelMem)
  }

  private fun convertForeignKeys(modelMem: ModelMem) {
    val foreignKeyCode = ObjectKind.FOREIGN_KEY.code()
    modelMem.nodes.asSequence()
      .filter { it.kind == foreignKeyCode }
      .forEach { convertForeignKey(it) }
  }

  private fun convertForeignKey(elementMem: ModelElementMem) {
    val refColPositionsProperty = elementMem.properties.find(REF_COL_POSITIONS_PROPERTY_NAME)
    val refColPositions = refColPositionsProperty?.let { PropertyConverter.importListOfShort(it.value) }


    val refColNamesProperty = elementMem.properties.find(REF_COL_NAMES_PROPERTY_NAME)
    val refColNames = refColNamesProperty?.let { PropertyConverter.importListOfString(it.value) }

    // converting to reference
    val refKeyRef = if (refColPositions != null && refColNames != null) {
      BasicByColumnPositionsOrNamesReference.create(refColPositions, refColNames)
    }
    else {
      refColPositions?.let { BasicByColumnPositionsReference.create(it) } ?: refColNames?.let { BasicByColumnNamesReference.create(it) }
    }

    if (refKeyRef != null) {
      // The exporter chooses the property names and values, and each pair it yields is appended to
      // the node.
      BasicRefImporter.exportReference(refKeyRef, REF_KEY_META_ID) { name, value -> elementMem.properties.add(MutableNameAndValue(name, value)) }
    }
    // The old properties are removed even when nothing was exported.
    elementMem.properties.remove(REF_COL_POSITIONS_PROPERTY_NAME)
    elementMem.properties.remove(REF_COL_NAMES_PROPERTY_NAME)
  }
}
