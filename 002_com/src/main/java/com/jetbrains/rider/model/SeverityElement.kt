/*
 * Carries a severity's numeric id and its name between the two sides, with a marshaller that
 * writes them in a fixed order and a printer for logs.
 */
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
 * One severity an inspection can be set to: its id and the name shown for it.
 */
data class SeverityElement (
    val id: Int,
    val name: String
) : IPrintable {
    companion object : IMarshaller<SeverityElement> {
        override val _type: KClass<SeverityElement> = SeverityElement::class
        override val id: RdId get() = RdId(-6259402584449172888L)

        /**
         * Reads in the same order that write uses, the Int first and then the String; swapping
         * either side's order would misread every element.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SeverityElement {
            val id = buffer.readInt()
            val name = buffer.readString()
            return SeverityElement(id, name)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SeverityElement) {
            buffer.writeInt(value.id)
            buffer.writeString(value.name)
        }
    }

    /**
     * Prints the two fields on indented lines inside "SeverityElement (" and ")", for diagnostics
     * rather than for the wire.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("SeverityElement (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
}
