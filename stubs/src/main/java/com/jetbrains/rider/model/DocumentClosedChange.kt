// Stand-in for the backend protocol's patch item telling of a document the backend closed, written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class DocumentClosedChange(
    val documentId: RdDocumentId
) : RdPatchItem() {
    companion object : IMarshaller<DocumentClosedChange> {
        override val _type: KClass<DocumentClosedChange> = DocumentClosedChange::class
        override val id: RdId get() = RdId(-1571532170862331254L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DocumentClosedChange = DocumentClosedChange(ctx.serializers.readPolymorphic(ctx, buffer, RdDocumentId))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DocumentClosedChange) {
            ctx.serializers.writePolymorphic(ctx, buffer, value.documentId)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("DocumentClosedChange (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
        }
        printer.print(")")
    }
}
