/*
 * Holds an optional text-control identifier as a timestamp model and moves it across the rd
 * protocol through its companion marshaller. The marshaller's write sends a presence flag and then
 * the polymorphic identifier, and its read consumes the same layout in the same order. Equality,
 * hashing and printing all rest on that one field.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class TextControlTimestampModel (
    val textControlId: TextControlId?
) : ActionTimestampModel() {
    companion object : IMarshaller<TextControlTimestampModel> {
        override val _type: KClass<TextControlTimestampModel> = TextControlTimestampModel::class

        override val id get() = RdId(-5201168351334453648)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlTimestampModel  {
            // A false flag yields a null identifier; a true flag hands off to the polymorphic
            // serializer registered for TextControlId, which reads the concrete subtype.
            val textControlId = buffer.run {if (readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, TextControlId) as TextControlId? else null} 
            return TextControlTimestampModel(textControlId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlTimestampModel)  {
            buffer.writeNullable(value.textControlId) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }


    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Runtime classes are compared instead of using is, so an instance of a subclass never
        // equals an instance of this class, even with the same identifier.
        if (other == null || other::class != this::class) return false

        other as TextControlTimestampModel

        if (textControlId != other.textControlId) return false

        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // A null identifier contributes 0, so every instance without an identifier hashes to 0, in
        // line with equals.
        __r = __r*31 + if (textControlId != null) textControlId.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("TextControlTimestampModel (")
        printer.indent {
            print("textControlId = "); textControlId.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String {
        // Single-line mode puts the indented output of print on one line for toString.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
