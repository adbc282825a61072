/*
 * Holds an element's name, type, surrounding code text and an optional naming rule as one
 * immutable value, and serializes it through the companion marshaller. Write emits the three
 * strings in declaration order, then the rule behind a presence flag. Read consumes them in that
 * same order, so the two methods must change together. The printer puts each field on its own
 * indented line.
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

/**
 * Context information for name suggestions.
 * Contains the current element, type, surrounding code context, and the applicable naming rule.
 */
data class NameSuggestContext (
    val elementName: String,
    val elementType: String,
    val codeContext: String,
    val rule: NamingConventionRule?
) : IPrintable {
    companion object : IMarshaller<NameSuggestContext> {
        override val _type: KClass<NameSuggestContext> = NameSuggestContext::class
        
        /**
         * A new RdId is built on every access, but it always has the same value. This value is
         * what the marshaller reports as its id.
         */
        override val id: RdId get() = RdId(-7448413888596863383)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NameSuggestContext  {
            val elementName = buffer.readString()
            val elementType = buffer.readString()
            val codeContext = buffer.readString()
            
            // A false flag yields a null rule and reads no rule bytes. A true flag hands the
            // remaining rule data to NamingConventionRule's reader.
            val rule = if (buffer.readBoolean()) NamingConventionRule.read(ctx, buffer) else null
            
            return NameSuggestContext(elementName, elementType, codeContext, rule)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NameSuggestContext)  {
            buffer.writeString(value.elementName)
            buffer.writeString(value.elementType)
            buffer.writeString(value.codeContext)
            
            // This is the counterpart of the flag check in read. A null rule writes only the flag,
            // and a present rule is written with NamingConventionRule's writer.
            buffer.writeNullable(value.rule) { NamingConventionRule.write(ctx, buffer, it) }
        }
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("NameSuggestContext (")
        printer.indent {
            print("elementName = "); elementName.print(printer); println()
            print("elementType = "); elementType.print(printer); println()
            print("codeContext = "); codeContext.print(printer); println()
            print("rule = "); rule.print(printer); println()
        }
        printer.print(")")
    }
}
