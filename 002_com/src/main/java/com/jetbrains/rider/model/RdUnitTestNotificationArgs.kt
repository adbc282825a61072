/*
 * Holds a notification's title, message and success flag, and its companion is the marshaller that
 * moves it across the protocol. The companion writes and reads the three fields in one fixed
 * order, and print renders them for debugging.
 */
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

data class RdUnitTestNotificationArgs (
    val title: String,
    val message: String,
    val success: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdUnitTestNotificationArgs> {
        /**
         * The class reference and the constant id describe which values this marshaller handles;
         * the id is fixed and is not derived from the fields.
         */
        override val _type: KClass<RdUnitTestNotificationArgs> = RdUnitTestNotificationArgs::class
        override val id: RdId get() = RdId(-542129691010941053)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestNotificationArgs  {
            // Fields are read in the same order write emits them: title, message, then success.
            // Reordering only one side would make read take the wrong bytes for each field.
            val title = buffer.readString()
            val message = buffer.readString()
            val success = buffer.readBool()
            return RdUnitTestNotificationArgs(title, message, success)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestNotificationArgs)  {
            buffer.writeString(value.title)
            buffer.writeString(value.message)
            buffer.writeBool(value.success)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Renders each field on its own indented line; the print calls on the String and Boolean
        // values come from the imported print extension.
        printer.println("RdUnitTestNotificationArgs (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("message = "); message.print(printer); println()
            print("success = "); success.print(printer); println()
        }
        printer.print(")")
    }
}
