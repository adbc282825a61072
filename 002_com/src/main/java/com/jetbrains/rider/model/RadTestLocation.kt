/*
 * Locates a discovered test by its file's project-model id and an offset in that file. The
 * marshaller sends the two ints in that order, and print dumps both fields for logs.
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
 * Where a found test is: the project model id of its file and the offset in it.
 */
data class RadTestLocation (
    val file: Int,
    val offset: Int
) : IPrintable {
    companion object : IMarshaller<RadTestLocation> {
        override val _type: KClass<RadTestLocation> = RadTestLocation::class
        /**
         * The id is the String.hashCode of the class's fully qualified name, widened to a long.
         * Renaming or moving the class therefore changes the id on this side.
         */
        override val id: RdId get() = RdId(RadTestLocation::class.java.name.hashCode().toLong())

        /**
         * The first int read becomes file and the second becomes offset, matching the write order.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadTestLocation =
            RadTestLocation(buffer.readInt(), buffer.readInt())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadTestLocation) {
            buffer.writeInt(value.file)
            buffer.writeInt(value.offset)
        }
    }

    /**
     * Prints the class name, then file and offset on indented lines, then a closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RadTestLocation (")
        printer.indent {
            print("file = "); file.print(printer); println()
            print("offset = "); offset.print(printer); println()
        }
        printer.print(")")
    }
}
