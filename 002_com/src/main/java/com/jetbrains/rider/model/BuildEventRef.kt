/*
 * Holds a reference to a build event (its kind, an offset, and an optional project, target
 * framework and message) and converts it to and from a binary buffer through the companion
 * marshaller. write emits the fields in a fixed order, with each nullable field preceded by a
 * presence flag. read consumes them in exactly that order, so the two methods must change
 * together. print renders the same fields as an indented block for diagnostics.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Reference to a build event, serialized by its companion marshaller.
 */
data class BuildEventRef (
    val kind: BuildEventKind,
    val offset: Long,
    val projectId: Int?,
    val targetFrameworkId: String?,
    val customMessage: String?,
) : IPrintable {
    //companion

    companion object : IMarshaller<BuildEventRef> {
        override val _type: KClass<BuildEventRef> = BuildEventRef::class

        /**
         * Built anew on each access from a fixed constant rather than stored.
         */
        override val id: RdId get() = RdId(2472084859034571476L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildEventRef {
            val kind = buffer.readEnum<BuildEventKind>()
            val offset = buffer.readLong()
            // Each optional field is read as a presence flag, followed by the value only when the
            // flag is true; for example, a null projectId consumes one boolean and no int.
            val projectId = if (buffer.readBoolean()) buffer.readInt() else null
            val targetFrameworkId = if (buffer.readBoolean()) buffer.readString() else null
            val customMessage = if (buffer.readBoolean()) buffer.readString() else null
            return BuildEventRef(kind, offset, projectId, targetFrameworkId, customMessage)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildEventRef)  {
            // kind goes out as its ordinal, so reordering the constants of BuildEventKind changes
            // which kind a reader gets back.
            buffer.writeInt(value.kind.ordinal)
            buffer.writeLong(value.offset)
            // writeNullable produces the presence flag that read checks before each optional
            // value.
            buffer.writeNullable(value.projectId) { buffer.writeInt(it) }
            buffer.writeNullable(value.targetFrameworkId) { buffer.writeString(it) }
            buffer.writeNullable(value.customMessage) { buffer.writeString(it) }
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BuildEventRef (")
        printer.indent {
            print("kind = "); kind.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
            print("targetFrameworkId = "); targetFrameworkId.print(printer); println()
            print("customMessage = "); customMessage.print(printer); println()
        }
        printer.print(")")
    }
}
