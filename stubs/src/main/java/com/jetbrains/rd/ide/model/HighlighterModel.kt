// Stand-in for the IDE protocol's highlighter model: a highlighted range of a document version, as sent to a client (each
// kind a subtype; one this side has no marshaller for cannot be read).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx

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
  companion object : IAbstractDeclaration<HighlighterModel> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): HighlighterModel =
      throw IllegalStateException("No marshaller for HighlighterModel subtype $unknownId")
  }
}
