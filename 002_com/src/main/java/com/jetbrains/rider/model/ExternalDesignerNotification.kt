/*
 * A notification that pairs a type with an optional message and carries its own wire format. The
 * companion marshaller writes the enum first and the message second, and read takes them back in
 * the same order. The message is wrapped in writeNullable, so a null survives the round trip. The
 * print method lists both fields indented inside parentheses.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ExternalDesignerNotification (
    val type: ExternalDesignerNotificationType,
    val message: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ExternalDesignerNotification> {
        override val _type: KClass<ExternalDesignerNotification> = ExternalDesignerNotification::class
        
        override val id: RdId get() = RdId(8528609907098974612)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExternalDesignerNotification  {
            // The read order must mirror write: the enum comes first, then the message. Reading
            // them in a different order would misinterpret the bytes.
            val type = buffer.readEnum<ExternalDesignerNotificationType>()
            // This gives null exactly when write stored a null message; otherwise it reads the
            // string.
            val message = buffer.readNullable { buffer.readString() }
            return ExternalDesignerNotification(type, message)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExternalDesignerNotification)  {
            buffer.writeEnum(value.type)
            // The lambda runs only for a non-null message, so the string is written only when one
            // exists.
            buffer.writeNullable(value.message) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ExternalDesignerNotification (")
        printer.indent {
            print("type = "); type.print(printer); println()
            // This calls print on a nullable String, so a null message can be printed as well.
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
}
