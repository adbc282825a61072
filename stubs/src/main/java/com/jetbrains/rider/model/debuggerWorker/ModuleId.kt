// Stand-in for the debugger worker protocol's model of a loaded module's id.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * toString here is the data class default, such as ModuleId(id=m), unlike rd's generated models,
 * which print through PrettyPrinter.
 */
data class ModuleId (
    val id: String
) : IPrintable {
    companion object : IMarshaller<ModuleId> {
        override val _type: KClass<ModuleId> = ModuleId::class
        override val id: RdId get() = RdId(18424888190426L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ModuleId {
            val id = buffer.readString()
            return ModuleId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ModuleId) {
            buffer.writeString(value.id)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ModuleId (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
}
