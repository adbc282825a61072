/*
 * Holds one node of an in-memory model (id, parent id, kind, optional name and name/value
 * properties) and renders it as text, for example "table(5:t) in 2" followed by one line per
 * property.
 */
package com.intellij.database.model.serialization

data class ModelElementMem(
  var id: Int? = null,
  var parentId: Int? = null,
  var kind: String = "none",
  var name: String? = null,
  var properties: MutableList<MutableNameAndValue> = ArrayList(16)
) {
  override fun toString(): String {
    val b = StringBuilder()
    b.append(kind)
    b.append('(').append(id)
    if (name != null) {
      b.append(':').append(name)
    }
    b.append(')')
    // A null parentId marks a root node, which is why the non-null assertion below cannot fail.
    if (this.parentId == null) {
      b.append(" is root")
    }
    else {
      b.append(" in ").append(parentId!!.toInt())
    }
    b.append('\n')
    properties.forEach {
      b.append(it).append('\n')
    }
    return b.toString()
  }

}
