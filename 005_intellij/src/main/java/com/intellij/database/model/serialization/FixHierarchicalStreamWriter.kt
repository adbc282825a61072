/*
 * Wraps an XStream hierarchical writer so attribute values pass through hackChar0 before writing,
 * while node names, text and stream control go unchanged to the wrapped writer.
 */
package com.intellij.database.model.serialization

import com.intellij.database.util.common.hackChar0
import com.thoughtworks.xstream.io.HierarchicalStreamWriter

class FixHierarchicalStreamWriter(val writer: HierarchicalStreamWriter) : HierarchicalStreamWriter {
  override fun addAttribute(name: String?, value: String?) {
    writer.addAttribute(name, value?.let { it.hackChar0() })
  }

  override fun startNode(name: String?) {
    writer.startNode(name)
  }

  /**
   * Node text is written without hackChar0.
   */
  override fun setValue(text: String?) {
    writer.setValue(text)
  }

  override fun endNode() {
    writer.endNode()
  }

  override fun flush() {
    writer.flush()
  }

  override fun close() {
    writer.close()
  }

  override fun underlyingWriter(): HierarchicalStreamWriter = writer.underlyingWriter()
}
