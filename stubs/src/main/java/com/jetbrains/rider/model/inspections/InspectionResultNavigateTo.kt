// Stand-in for the backend protocol's inspection result navigate to model (struct), written like the generated models.
package com.jetbrains.rider.model.inspections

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

data class InspectionResultNavigateTo (
    val issueIndex: Int,
    val requestFocus: Boolean
) : IPrintable {
    companion object : IMarshaller<InspectionResultNavigateTo> {
        override val _type: KClass<InspectionResultNavigateTo> = InspectionResultNavigateTo::class
        override val id: RdId get() = RdId(1206563832697107301L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionResultNavigateTo {
            val issueIndex = buffer.readInt()
            val requestFocus = buffer.readBool()
            return InspectionResultNavigateTo(issueIndex, requestFocus)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionResultNavigateTo) {
            buffer.writeInt(value.issueIndex)
            buffer.writeBool(value.requestFocus)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("InspectionResultNavigateTo (")
        printer.indent {
            print("issueIndex = "); issueIndex.print(printer); println()
            print("requestFocus = "); requestFocus.print(printer); println()
        }
        printer.print(")")
    }
}
