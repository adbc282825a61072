/*
 * Carries a project property change as a required name and a value that may be null. The companion
 * marshaller writes and reads just these two fields with no RdId. Because it is a data class,
 * equality and copy come from the two constructor fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdChangeProjectProperty (
    val name: String,
    val value: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdChangeProjectProperty> {
        override val _type: KClass<RdChangeProjectProperty> = RdChangeProjectProperty::class
        override val id: RdId get() = RdId(3479531486861269401)
        
        /**
         * The name is read first, then the value, matching the order used in write.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdChangeProjectProperty  {
            val name = buffer.readString()
            // readNullable pairs with writeNullable below. A null value survives the round trip as
            // null, not as a string.
            val value = buffer.readNullable { buffer.readString() }
            return RdChangeProjectProperty(name, value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdChangeProjectProperty)  {
            buffer.writeString(value.name)
            // The string is only written when value is non-null, and readNullable relies on this
            // shape.
            buffer.writeNullable(value.value) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdChangeProjectProperty (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
