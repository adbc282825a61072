/*
 * Holds a whole in-memory model: its DBMS, a format version, a flat list of element nodes and
 * string properties that the TreeMap keeps sorted by key.
 */
package com.intellij.database.model.serialization

import com.intellij.database.Dbms
import com.intellij.database.util.Version
import java.util.TreeMap

data class ModelMem(
  var dbms: Dbms = Dbms.UNKNOWN,
  var version: Version = Version.ZERO,
  var nodes: MutableList<ModelElementMem> = mutableListOf(),
  var properties: MutableMap<String, String> = TreeMap()) {

  /**
   * Prints a three-line header and then each node after a dashed separator line; the properties
   * map is left out of the text.
   */
  override fun toString(): String {
    val b = StringBuilder()
    b.append("Dbms: ").append(dbms.name).append('\n')
    b.append(nodes.size).append(" objects").append('\n')
    b.append("Format version: ").append(version.toString()).append('\n')
    nodes.forEach {
      b.append("------------------------------------\n")
      b.append(it.toString())
    }
    return b.toString()
  }

}
