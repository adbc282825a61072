// Stand-in for the backend protocol's answer to a document-id request: the frontend's id of the document and what the
// frontend keeps of it, written like the generated models. In stubs/rider-protocol, compiled with 002, since it names
// 002's RdFrontendDocumentInfo.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdCreateDocumentIdResult(
    val documentId: RdFrontendDocumentId,
    val documentInfo: RdFrontendDocumentInfo
) : IPrintable {
    companion object : IMarshaller<RdCreateDocumentIdResult> {
        override val _type: KClass<RdCreateDocumentIdResult> = RdCreateDocumentIdResult::class
        override val id: RdId get() = RdId(-2749871503212437329L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCreateDocumentIdResult =
            RdCreateDocumentIdResult(RdFrontendDocumentId.read(ctx, buffer), RdFrontendDocumentInfo.read(ctx, buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCreateDocumentIdResult) {
            RdFrontendDocumentId.write(ctx, buffer, value.documentId)
            RdFrontendDocumentInfo.write(ctx, buffer, value.documentInfo)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdCreateDocumentIdResult (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("documentInfo = "); documentInfo.print(printer); println()
        }
        printer.print(")")
    }
}
