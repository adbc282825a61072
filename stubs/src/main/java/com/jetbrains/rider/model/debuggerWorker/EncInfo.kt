// Stand-in for the backend protocol's enc info model (struct), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * toString here is the data class default, such as EncInfo(isEnabled=true), unlike rd's generated
 * models, which print through PrettyPrinter.
 */
data class EncInfo (
    val isEnabled: Boolean
) : IPrintable {
    companion object : IMarshaller<EncInfo> {
        override val _type: KClass<EncInfo> = EncInfo::class
        override val id: RdId get() = RdId(-2961587684042582047L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EncInfo {
            val isEnabled = buffer.readBool()
            return EncInfo(isEnabled)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EncInfo) {
            buffer.writeBool(value.isEnabled)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("EncInfo (")
        printer.indent {
            print("isEnabled = "); isEnabled.print(printer); println()
        }
        printer.print(")")
    }
}
