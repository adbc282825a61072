/*
 * Carries an optional component anchor id as a value that the rd framework can read, write and
 * pretty-print. The companion marshaller writes a presence flag followed by the string, and read
 * consumes them in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class OnClick (
    val componentAnchorId: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<OnClick> {
        override val _type: KClass<OnClick> = OnClick::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OnClick  {
            // A false flag means no string follows and the id becomes null, which mirrors how
            // writeNullable emits the value in write.
            val componentAnchorId = if (buffer.readBoolean()) buffer.readString() else null
            return OnClick(componentAnchorId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OnClick)  {
            buffer.writeNullable(value.componentAnchorId, buffer::writeString)
        }
        
        
        override val id: RdId
            get() = RdId(596066862934)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OnClick (")
        printer.indent {
            print("componentAnchorId = "); componentAnchorId.print(printer); println()
        }
        printer.print(")")
    }
}
