// Stand-in for the backend protocol's target framework id model (struct), written like the generated models.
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
 * Pair of strings marshalled by position: write sends shortName then presentableName, and read
 * must take them in that same order.
 */
data class RdTargetFrameworkId (
    val shortName: String,
    val presentableName: String
) : IPrintable {
    companion object : IMarshaller<RdTargetFrameworkId> {
        override val _type: KClass<RdTargetFrameworkId> = RdTargetFrameworkId::class
        override val id: RdId get() = RdId(-2618090943462709562L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTargetFrameworkId {
            val shortName = buffer.readString()
            val presentableName = buffer.readString()
            return RdTargetFrameworkId(shortName, presentableName)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTargetFrameworkId) {
            buffer.writeString(value.shortName)
            buffer.writeString(value.presentableName)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdTargetFrameworkId (")
        printer.indent {
            print("shortName = "); shortName.print(printer); println()
            print("presentableName = "); presentableName.print(printer); println()
        }
        printer.print(")")
    }
}
