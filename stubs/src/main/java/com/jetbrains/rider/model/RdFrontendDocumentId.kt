// Stand-in for the IDE's rd model of the id of a document the frontend opened: its project and number.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdFrontendDocumentId (
    val projectId: String,
    val documentId: Int
) : RdDocumentId() {
    companion object : IMarshaller<RdFrontendDocumentId> {
        override val _type: KClass<RdFrontendDocumentId> = RdFrontendDocumentId::class
        override val id: RdId get() = RdId(-6480318625376673171L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFrontendDocumentId {
            val projectId = buffer.readString()
            val documentId = buffer.readInt()
            return RdFrontendDocumentId(projectId, documentId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFrontendDocumentId) {
            buffer.writeString(value.projectId)
            buffer.writeInt(value.documentId)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdFrontendDocumentId (")
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("documentId = "); documentId.print(printer); println()
        }
        printer.print(")")
    }
}
