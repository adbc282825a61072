// Stand-in for the backend protocol's usage group navigation data model (struct), written like the generated models.
package com.jetbrains.rd.ide.model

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

data class RdUsageGroupNavigationData (
    val groupId: String,
    val requestFocus: Boolean
) : IPrintable {
    companion object : IMarshaller<RdUsageGroupNavigationData> {
        override val _type: KClass<RdUsageGroupNavigationData> = RdUsageGroupNavigationData::class
        override val id: RdId get() = RdId(-898455056819527211L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageGroupNavigationData {
            val groupId = buffer.readString()
            val requestFocus = buffer.readBool()
            return RdUsageGroupNavigationData(groupId, requestFocus)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageGroupNavigationData) {
            buffer.writeString(value.groupId)
            buffer.writeBool(value.requestFocus)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageGroupNavigationData (")
        printer.indent {
            print("groupId = "); groupId.print(printer); println()
            print("requestFocus = "); requestFocus.print(printer); println()
        }
        printer.print(")")
    }
}
