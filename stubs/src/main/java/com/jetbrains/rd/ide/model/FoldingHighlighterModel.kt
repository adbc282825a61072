// Stand-in for the IDE protocol's folding highlighter: a range of a document the backend folds, shown folded as its
// placeholder text; its kind is its attribute id (textAttributesKey), which the folding settings are keyed by. Our name.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import kotlin.reflect.KClass

class FoldingHighlighterModel(
  val placeholderText: String,
  layer: Int, isExactRange: Boolean, documentVersion: Long, isGreedyToLeft: Boolean, isGreedyToRight: Boolean,
  isThinErrorStripeMark: Boolean, textToHighlight: String?, textAttributesKey: String?, id: Long, properties: Map<String, String>,
  start: Int, end: Int
) : HighlighterModel(layer, isExactRange, documentVersion, isGreedyToLeft, isGreedyToRight, isThinErrorStripeMark,
                     textToHighlight, textAttributesKey, id, properties, start, end) {
  companion object : IMarshaller<FoldingHighlighterModel> {
    override val _type: KClass<FoldingHighlighterModel> = FoldingHighlighterModel::class
    override val id: RdId get() = RdId(5127093385211407613L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FoldingHighlighterModel =
      FoldingHighlighterModel(buffer.readString(), buffer.readInt(), buffer.readBool(), buffer.readLong(), buffer.readBool(), buffer.readBool(),
                              buffer.readBool(), buffer.readNullable { buffer.readString() }, buffer.readNullable { buffer.readString() },
                              buffer.readLong(), (0 until buffer.readInt()).associate { buffer.readString() to buffer.readString() },
                              buffer.readInt(), buffer.readInt())

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FoldingHighlighterModel) {
      buffer.writeString(value.placeholderText)
      value.writeFields(buffer)
    }
  }
}
