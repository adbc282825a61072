// Stand-in for the backend protocol's command to exclude project-model items (struct), written like the generated
// models from its callers, which build it from the items' ids.
package com.jetbrains.rider.model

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

data class RdExcludeItemsCommand (
    val ids: List<Int>
) : RdProjectModelCommand(), IPrintable {
    companion object : IMarshaller<RdExcludeItemsCommand> {
        override val _type: KClass<RdExcludeItemsCommand> = RdExcludeItemsCommand::class
        override val id: RdId get() = RdId(3219842223117145216L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExcludeItemsCommand {
            val ids = buffer.readList { buffer.readInt() }
            return RdExcludeItemsCommand(ids)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExcludeItemsCommand) {
            buffer.writeList(value.ids) { buffer.writeInt(it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdExcludeItemsCommand (")
        printer.indent {
            print("ids = "); ids.print(printer); println()
        }
        printer.print(")")
    }
}
