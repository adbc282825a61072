/*
 * Wraps an XStream hierarchical reader so attribute values come back through unHackChar0, while
 * every other call passes straight to the wrapped reader. It undoes what
 * FixHierarchicalStreamWriter applies with hackChar0 on writing.
 */
package com.intellij.database.model.serialization

import com.intellij.database.util.common.unHackChar0
import com.thoughtworks.xstream.converters.ErrorWriter
import com.thoughtworks.xstream.io.HierarchicalStreamReader

class FixHierarchicalStreamReader(val reader: HierarchicalStreamReader) : HierarchicalStreamReader {
  /**
   * A null attribute stays null; only non-null values go through unHackChar0, and lookup by name
   * below does the same.
   */
  override fun getAttribute(index: Int): String? = reader.getAttribute(index)?.let { it.unHackChar0() }

  override fun getAttribute(name: String?): String? = reader.getAttribute(name)?.let { it.unHackChar0() }

  override fun hasMoreChildren(): Boolean = reader.hasMoreChildren()

  override fun moveDown() {
    reader.moveDown()
  }

  override fun moveUp() {
    reader.moveUp()
  }

  override fun getNodeName(): String = reader.nodeName

  /**
   * Node text is returned as read; only attribute values are converted.
   */
  override fun getValue(): String = reader.value

  override fun getAttributeCount(): Int = reader.attributeCount

  override fun getAttributeName(index: Int): String = reader.getAttributeName(index)

  /**
   * Names are not converted, only values.
   */
  override fun getAttributeNames(): MutableIterator<*> = reader.attributeNames

  override fun appendErrors(errorWriter: ErrorWriter?) {
    reader.appendErrors(errorWriter)
  }

  override fun close() {
    reader.close()
  }

  /**
   * Returns the wrapped reader's own underlying reader, not this wrapper.
   */
  override fun underlyingReader(): HierarchicalStreamReader = reader.underlyingReader()
}
