// Stand-in for the backend protocol's open snapshot args model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class OpenSnapshotArgs (
    val path: String
) : IPrintable {
    companion object : IMarshaller<OpenSnapshotArgs> {
        override val _type: KClass<OpenSnapshotArgs> = OpenSnapshotArgs::class
        override val id: RdId get() = RdId(2657492792316263324L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OpenSnapshotArgs {
            val path = buffer.readString()
            return OpenSnapshotArgs(path)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OpenSnapshotArgs) {
            buffer.writeString(value.path)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("OpenSnapshotArgs (")
        printer.indent {
            print("path = "); path.print(printer); println()
        }
        printer.print(")")
    }
}
