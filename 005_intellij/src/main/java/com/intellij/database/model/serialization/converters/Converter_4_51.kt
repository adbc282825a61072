/*
 * Strips the stored next value from the SequenceIdentity property of PostgreSQL sequence nodes.
 * convertMem checks the dbms, convertSequences picks nodes whose kind matches the sequence code,
 * and convertSequence re-exports each identity with next cleared, writing it back into the same
 * property.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelElementMem
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.find

object Converter_4_51 : Converter(4, 51) {
  private val SEQUENCE_IDENTITY_PROPERTY_NAME = "SequenceIdentity"

  override fun convertMem(modelMem: ModelMem) {
    if (!checkDbms(modelMem.dbms)) return
    convertSequences(modelMem)
  }

  private fun checkDbms(dbms: Dbms): Boolean {
    return dbms.isPostgres
  }

  private fun convertSequences(modelMem: ModelMem) {
    val sequenceCode: String = ObjectKind.SEQUENCE.code()
    for (node in modelMem.nodes.asSequence().filter { node -> node.kind == sequenceCode }) {
      convertSequence(node)
    }
  }

  private fun convertSequence(elementMem: ModelElementMem) {
    // Nodes without the property, or whose value does not import, are left as they are.
    val sequenceIdentityProperty = elementMem.properties.find(SEQUENCE_IDENTITY_PROPERTY_NAME) ?: return
    val identity = PropertyConverter.importSequenceIdentity(sequenceIdentityProperty.value) ?: return
    // Values that already have no next are not re-exported, so their stored text stays unchanged.
    if (identity.next != null) {
      val newSequenceIdentityValue: String = PropertyConverter.export(SequenceIdentity.of(identity.min, null, identity.increment, identity.max))!!
      sequenceIdentityProperty.value = newSequenceIdentityValue
    }
  }

}
