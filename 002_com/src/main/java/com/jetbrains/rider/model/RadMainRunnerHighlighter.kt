/*
 * Carries the highlighter of a runnable C/C++ entry point across the protocol. It is the base
 * highlighter with one extra nullable comment. The marshaller puts the comment first, then the
 * base highlighter's fields, so read must consume the fields in exactly the order the base class's
 * writeFields emits them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.HighlighterModel
import kotlin.reflect.KClass

/**
 * The backend's highlighter of a C/C++ entry point (a `main` function) that can be run, with the backend's comment,
 * written like the generated models from the gutter handler's calls.
 */
class RadMainRunnerHighlighter(
    val comment: String?,
    layer: Int,
    isExactRange: Boolean,
    documentVersion: Long,
    isGreedyToLeft: Boolean,
    isGreedyToRight: Boolean,
    isThinErrorStripeMark: Boolean,
    textToHighlight: String?,
    textAttributesKey: String?,
    id: Long,
    properties: Map<String, String>,
    start: Int,
    end: Int
) : HighlighterModel(layer, isExactRange, documentVersion, isGreedyToLeft, isGreedyToRight, isThinErrorStripeMark,
                     textToHighlight, textAttributesKey, id, properties, start, end) {
    companion object : IMarshaller<RadMainRunnerHighlighter> {
        override val _type: KClass<RadMainRunnerHighlighter> = RadMainRunnerHighlighter::class
        /**
         * A fixed negative long identifies this type on the wire, apart from the base
         * highlighter's own id.
         */
        override val id: RdId get() = RdId(-4380166032617353474L)

        /**
         * The fields are read in the same sequence write produces them: the comment, then layer
         * through end. If any read is reordered, every later field is misread.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadMainRunnerHighlighter {
            val comment = buffer.readNullable { buffer.readString() }
            val layer = buffer.readInt()
            val isExactRange = buffer.readBool()
            val documentVersion = buffer.readLong()
            val isGreedyToLeft = buffer.readBool()
            val isGreedyToRight = buffer.readBool()
            val isThinErrorStripeMark = buffer.readBool()
            val textToHighlight = buffer.readNullable { buffer.readString() }
            val textAttributesKey = buffer.readNullable { buffer.readString() }
            val id = buffer.readLong()
            // The properties map is a count followed by that many key and value string pairs, with
            // the key read before its value. For example, a count of 2 then "a","1","b","2" gives
            // {a=1, b=2}. If a key repeats, associate keeps the later value.
            val properties = (0 until buffer.readInt()).associate { buffer.readString() to buffer.readString() }
            val start = buffer.readInt()
            val end = buffer.readInt()
            return RadMainRunnerHighlighter(comment, layer, isExactRange, documentVersion, isGreedyToLeft, isGreedyToRight,
                                            isThinErrorStripeMark, textToHighlight, textAttributesKey, id, properties, start, end)
        }

        /**
         * Only the comment is written here. The base class's writeFields supplies every remaining
         * field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadMainRunnerHighlighter) {
            buffer.writeNullable(value.comment) { buffer.writeString(it) }
            value.writeFields(buffer)
        }
    }
}
