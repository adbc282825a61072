/*
 * For Postgres-like models, rewrites foreign-data nodes in two passes over the same node list. The
 * first pass records each foreign data wrapper's parent id, keyed by the wrapper's id. The second
 * pass renames the Server property of foreign tables. It also re-parents each server from its
 * wrapper to that wrapper's parent, keeping the old parent as ForeignDataWrapperId. The first pass
 * must finish first, since a server may appear before its wrapper in the list.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.MutableNameAndValue
import com.intellij.database.model.serialization.find

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap

// Related to postgres foreign data support
internal object Converter_4_43 : Converter(*intArrayOf(4, 43)) {
  override fun convertMem(modelMem: ModelMem) {
    if (modelMem.dbms.`in`(Dbms.POSTGRES_LIKE)) {
      val ftCode = ObjectKind.FOREIGN_TABLE.code()
      val fdwCode = ObjectKind.FOREIGN_DATA_WRAPPER.code()
      val srvCode = ObjectKind.SERVER.code()
      val fdwParents = Int2IntOpenHashMap()
      for (node in modelMem.nodes) {
        if (node.kind == fdwCode) {
          // A missing id or parent id is stored as -1.
          fdwParents.put(node.id?.toInt() ?: -1, node.parentId?.toInt() ?: -1)
        }
      }
      for (node in modelMem.nodes) {
        when (node.kind) {
          ftCode -> {
            node.properties.find("Server")?.also {
              it.name = "ServerName"
            }
          }
          srvCode -> {
            node.parentId?.also { fdwId ->
              node.properties.add(MutableNameAndValue("ForeignDataWrapperId", fdwId.toString()))
              // If fdwId is not a recorded wrapper, fastutil's get returns the map's default
              // return value, 0 unless changed. For example, a server whose parent is 7, when no
              // wrapper has id 7, gets parent 0.
              node.parentId = fdwParents.get(fdwId)
            }
          }
        }
      }
    }
  }
}
