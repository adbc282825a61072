/*
 * Holds a query parameter name with an optional document position, and moves it to and from an rd
 * buffer or renders it as indented text. The companion's read and write must mirror each other:
 * first the name string, then a presence flag followed by the position only when that flag is set.
 * Swapping that order on one side alone would misread every later byte.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdUrlQueryParameter (
    val name: String,
    val position: RdDocumentPosition?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdUrlQueryParameter> {
        override val _type: KClass<RdUrlQueryParameter> = RdUrlQueryParameter::class
        /**
         * The getter builds a new RdId from the same constant on each access, so the marshaller
         * reports one fixed identity for this type.
         */
        override val id: RdId get() = RdId(843397235476712427)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUrlQueryParameter  {
            val name = buffer.readString()
            // A false flag yields null without reading further, so a missing position costs only
            // one boolean on the wire.
            val position = if (buffer.readBoolean()) RdDocumentPosition.read(ctx, buffer) else null
            return RdUrlQueryParameter(name, position)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUrlQueryParameter)  {
            buffer.writeString(value.name)
            // The presence boolean checked by read comes from writeNullable, which only calls the
            // lambda for a non-null position.
            buffer.writeNullable(value.position) { RdDocumentPosition.write(ctx, buffer, it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUrlQueryParameter (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("position = "); position.print(printer); println()
        }
        printer.print(")")
    }
}
