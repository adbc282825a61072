// Stand-in for the backend protocol's model of the id of a test that covers a code element.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdDotCoverCoveringTestId (
    val id: String
) : IPrintable {
    companion object : IMarshaller<RdDotCoverCoveringTestId> {
        override val _type: KClass<RdDotCoverCoveringTestId> = RdDotCoverCoveringTestId::class
        override val id: RdId get() = RdId(4947225935138983223L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoveringTestId {
            val id = buffer.readString()
            return RdDotCoverCoveringTestId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoveringTestId) {
            buffer.writeString(value.id)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdDotCoverCoveringTestId (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
}
