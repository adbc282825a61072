/*
 * Migrates H2 column properties in an in-memory model. StoredSequenceIdentity becomes
 * SequenceSequenceIdentity together with a new SequenceInline = 1 entry, and both IdentityKind and
 * Computed are rewritten as ColumnKind. Models of any other DBMS return at once.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.MutableNameAndValue
import com.intellij.database.model.serialization.find

object Converter_4_38 : Converter(*intArrayOf(4, 38)) {
  override fun convertMem(modelMem: ModelMem) {
    if (modelMem.dbms != Dbms.H2) return

    val koColumn = ObjectKind.COLUMN.code()
    for (node in modelMem.nodes) {
      if (node.kind != koColumn) continue

      node.properties.find("StoredSequenceIdentity")?.run {
        name = "SequenceSequenceIdentity"
        // The add runs inside run on the found property, so SequenceInline is added only when
        // StoredSequenceIdentity exists.
        node.properties.add(MutableNameAndValue("SequenceInline", "1"))
      }
      node.properties.find("IdentityKind")?.run {
        name = "ColumnKind"
        value = PropertyConverter.export(when (value) {
                        "always" -> ColumnKind.GENERATED_VIRTUAL
                        "by-default" -> ColumnKind.GENERATED_STORED
                        else -> ColumnKind.NORMAL
                      })
      }
      // Whatever the Computed value was, it is replaced by the exported GENERATED_VIRTUAL kind.
      node.properties.find("Computed")?.run {
        name = "ColumnKind"
        value = PropertyConverter.export(ColumnKind.GENERATED_VIRTUAL)
      }
    }
  }
}
