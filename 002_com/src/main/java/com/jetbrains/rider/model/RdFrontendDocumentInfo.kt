/*
 * Defines a record that pairs a document path with an optional project model id, and the
 * marshaller that serializes it over an rd buffer. write emits the path and then the nullable id,
 * and read takes them back in that same order to rebuild the record, so the two methods must
 * change together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * equals and hashCode come from the data class itself, since neither field is an array that would
 * be compared by reference.
 */
data class RdFrontendDocumentInfo (
    val path: String,
    val projectModelId: Int?
) : IPrintable {
    companion object : IMarshaller<RdFrontendDocumentInfo> {
        override val id: RdId get() = RdId(-366670803082789664L)

        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdFrontendDocumentInfo> = RdFrontendDocumentInfo::class as KClass<RdFrontendDocumentInfo>

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFrontendDocumentInfo  {
            val path = buffer.readString()
            // Wrapped in readNullable to mirror writeNullable on the write side, so an id written
            // as null reads back as null rather than as 0.
            val projectModelId = buffer.readNullable { buffer.readInt() }
            return RdFrontendDocumentInfo(path, projectModelId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFrontendDocumentInfo)  {
            buffer.writeString(value.path)
            // An id of 0 is an ordinary present value here, and the nullable wrapper keeps it
            // distinct from null.
            buffer.writeNullable(value.projectModelId) { v -> buffer.writeInt(v) }
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdFrontendDocumentInfo (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("projectModelId = "); projectModelId.print(printer); println()
        }
        printer.print(")")
    }
}
