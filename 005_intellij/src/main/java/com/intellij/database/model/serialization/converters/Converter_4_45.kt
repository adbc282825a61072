/*
 * For three dbms values only, moves column sequence links into a single SequenceId property.
 * First, each column drops SequenceIdentity and has BelongingSequenceId renamed. Then sequence
 * links stored as text on database nodes are matched to columns through the parent table's
 * ObjectId and the column's Position. convertMem runs these two steps in that order.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelElementMem
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.MutableNameAndValue
import com.intellij.database.model.serialization.find
import com.intellij.database.model.serialization.remove

// Converts sequence references of postgres-like columns
internal object Converter_4_45 : Converter(*intArrayOf(4, 45)) {
  override fun convertMem(modelMem: ModelMem) {
    val dbmss = arrayOf(Dbms.POSTGRES, Dbms.GREENPLUM, Dbms.COCKROACH)
    // Membership is tested against exactly these three values, not a dbms family.
    if (modelMem.dbms !in dbmss) return
    convertSequenceReferences(modelMem)
    convertRelations(modelMem)
  }

  private fun convertSequenceReferences(modelMem: ModelMem) {
    val columnCode = ObjectKind.COLUMN.code()
    // The sequence is lazy and filters while iterating. Only properties change, not the node list,
    // so iteration stays valid.
    val seq = modelMem.nodes.asSequence().filter { it.kind == columnCode }
    for (node in seq) {
      node.properties.remove("SequenceIdentity")
      node.properties.find("BelongingSequenceId")?.let { it.name = "SequenceId" }
    }
  }

  private fun convertRelations(modelMem: ModelMem) {
    // Maps (table ObjectId, column position) to sequence id across all database nodes. A later
    // line with the same key replaces an earlier one.
    val relations = hashMapOf<Pair<String, String>, String>()
    for (node in modelMem.nodes) {
      if (node.kind == ObjectKind.DATABASE.code()) {
        val relationsSerialized = node.properties.find("Relations")?.value ?: continue
        for (r in relationsSerialized.lineSequence()) {
          // Each line is pipe-separated, and lines with any other field count, blank ones
          // included, are ignored. Example: a|b|42|1001|3 maps (1001, 3) to 42.
          val relFields = r.split("|")
          if (relFields.size == 5) {
            // array of 5 items, the first two are not used
            val seqId = relFields[2]
            val tableId = relFields[3]
            val colPos = relFields[4]
            relations[tableId to colPos] = seqId
          }
        }
      }
    }
    // Tables are keyed by their node id, which columns reference through parentId. Tables without
    // an id are not indexed.
    val tables = hashMapOf<Int, ModelElementMem>()
    for (node in modelMem.nodes) {
      if (node.kind == ObjectKind.TABLE.code()) {
        node.id?.also { tables[it] = node }
      }
    }
    for (node in modelMem.nodes) {
      if (node.kind == ObjectKind.COLUMN.code()) {
        // A column gains SequenceId only when all of these hold: its parent is an indexed table
        // with ObjectId, it has a Position, and that pair appears in the relations.
        node.parentId?.let { tables[it] }?.also { tableElement ->
          tableElement.properties.find("ObjectId")?.value?.also { tableId ->
            node.properties.find("Position")?.value?.also { colPos ->
              relations[tableId to colPos]?.also { seqId ->
                node.properties.add(MutableNameAndValue("SequenceId", seqId))
              }
            }
          }
        }
      }
    }
  }
}
