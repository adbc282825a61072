// Stand-in for the backend protocol's model of a target framework a project targets (struct), written like the generated
// models: its id (the only field a file reads).
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdTargetFrameworkInfo (
    val id: RdTargetFrameworkId
) : IPrintable {
    companion object : IMarshaller<RdTargetFrameworkInfo> {
        override val _type: KClass<RdTargetFrameworkInfo> = RdTargetFrameworkInfo::class
        override val id: RdId get() = RdId(-6327314954825844072L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTargetFrameworkInfo {
            val id = RdTargetFrameworkId.read(ctx, buffer)
            return RdTargetFrameworkInfo(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTargetFrameworkInfo) {
            RdTargetFrameworkId.write(ctx, buffer, value.id)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdTargetFrameworkInfo (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
}
