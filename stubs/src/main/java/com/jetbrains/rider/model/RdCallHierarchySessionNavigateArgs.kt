// Stand-in for the backend protocol's request to navigate to an element of a call hierarchy (struct), written like the
// generated models: the element's id and whether the editor takes the focus, as the call hierarchy's element passes them.
package com.jetbrains.rider.model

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

data class RdCallHierarchySessionNavigateArgs(
    val id: Int,
    val requestFocus: Boolean
) : IPrintable {
    companion object : IMarshaller<RdCallHierarchySessionNavigateArgs> {
        override val _type: KClass<RdCallHierarchySessionNavigateArgs> = RdCallHierarchySessionNavigateArgs::class
        override val id: RdId get() = RdId(9172728769708531314L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCallHierarchySessionNavigateArgs {
            val id = buffer.readInt()
            val requestFocus = buffer.readBool()
            return RdCallHierarchySessionNavigateArgs(id, requestFocus)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCallHierarchySessionNavigateArgs) {
            buffer.writeInt(value.id)
            buffer.writeBool(value.requestFocus)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdCallHierarchySessionNavigateArgs (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("requestFocus = "); requestFocus.print(printer); println()
        }
        printer.print(")")
    }
}
