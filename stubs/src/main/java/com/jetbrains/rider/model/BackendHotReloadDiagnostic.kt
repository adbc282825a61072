// Stand-in for the backend protocol's backend hot reload diagnostic model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Marshals two strings, id then message: read must take them in the order write sends them, or the
 * fields swap.
 */
data class BackendHotReloadDiagnostic (
    val id: String,
    val message: String
) : IPrintable {
    companion object : IMarshaller<BackendHotReloadDiagnostic> {
        override val _type: KClass<BackendHotReloadDiagnostic> = BackendHotReloadDiagnostic::class
        override val id: RdId get() = RdId(-4039802662564379262L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendHotReloadDiagnostic {
            val id = buffer.readString()
            val message = buffer.readString()
            return BackendHotReloadDiagnostic(id, message)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendHotReloadDiagnostic) {
            buffer.writeString(value.id)
            buffer.writeString(value.message)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("BackendHotReloadDiagnostic (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
}
