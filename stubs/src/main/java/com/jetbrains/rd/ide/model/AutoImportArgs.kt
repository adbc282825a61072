// Stand-in for the IDE's rd model of the imports to apply for an accepted suggestion: the document and the names to import.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Holds a document id and names. The id is written polymorphically, with its type, so the reader
 * needs that subtype's marshaller. The names follow as a list of strings.
 */
data class AutoImportArgs (
    val documentId: RdDocumentId,
    val names: List<String>
) : IPrintable {
    companion object : IMarshaller<AutoImportArgs> {
        override val _type: KClass<AutoImportArgs> = AutoImportArgs::class
        override val id: RdId get() = RdId(7884033121007893200L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AutoImportArgs {
            val documentId = ctx.serializers.readPolymorphic<RdDocumentId>(ctx, buffer, RdDocumentId)
            val names = buffer.readList { buffer.readString() }
            return AutoImportArgs(documentId, names)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AutoImportArgs) {
            ctx.serializers.writePolymorphic(ctx, buffer, value.documentId)
            buffer.writeList(value.names) { buffer.writeString(it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("AutoImportArgs (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("names = "); names.print(printer); println()
        }
        printer.print(")")
    }
}
