// Stand-in for the IDE protocol's highlighter model: a highlighted range of a document version, as sent to a client (each
// kind a subtype; one this side has no marshaller for cannot be read).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable

open class HighlighterModel(
  val layer: Int,
  val isExactRange: Boolean,
  val documentVersion: Long,
  val isGreedyToLeft: Boolean,
  val isGreedyToRight: Boolean,
  val isThinErrorStripeMark: Boolean,
  val textToHighlight: String?,
  val textAttributesKey: String?,
  val id: Long,
  val properties: Map<String, String>,
  val start: Int,
  val end: Int
) {
  /** Writes the fields every kind has, after the kind's own, as each kind's marshaller does. */
  fun writeFields(buffer: AbstractBuffer) {
    buffer.writeInt(layer)
    buffer.writeBool(isExactRange)
    buffer.writeLong(documentVersion)
    buffer.writeBool(isGreedyToLeft)
    buffer.writeBool(isGreedyToRight)
    buffer.writeBool(isThinErrorStripeMark)
    buffer.writeNullable(textToHighlight) { buffer.writeString(it) }
    buffer.writeNullable(textAttributesKey) { buffer.writeString(it) }
    buffer.writeLong(id)
    buffer.writeInt(properties.size)
    properties.forEach { (k, v) -> buffer.writeString(k); buffer.writeString(v) }
    buffer.writeInt(start)
    buffer.writeInt(end)
  }

  companion object : IAbstractDeclaration<HighlighterModel> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): HighlighterModel =
      throw IllegalStateException("No marshaller for HighlighterModel subtype $unknownId")
  }
}
