/*
 * Declares the shared base of project template options: a name, a presentation text and an
 * optional tooltip. Its companion reads an option whose type id is not known, decoding just these
 * base fields and returning an RdProjectTemplateOption_Unknown.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

/**
 * Abstract base for project template options.
 */
abstract class RdProjectTemplateOption (
    val name: String,
    val presentation: String,
    val tooltip: String?
) : IPrintable {
    companion object : IAbstractDeclaration<RdProjectTemplateOption> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdProjectTemplateOption {
            // The start position is recorded so the object's total size can be turned into the
            // count of bytes still unread. For example, start 100, size 40 and position 130 after
            // the base fields leave 10 raw bytes.
            val objectStartPosition = buffer.position
            val name = buffer.readString()
            val presentation = buffer.readString()
            val tooltip = if (buffer.readBoolean()) buffer.readString() else null
            // Whatever is left of the object is kept raw so it can be written back unchanged
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return RdProjectTemplateOption_Unknown(name, presentation, tooltip, unknownId, unknownBytes)
        }
    }
}
