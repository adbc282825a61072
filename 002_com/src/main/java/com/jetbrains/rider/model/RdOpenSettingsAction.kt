/*
 * Holds a settings action as a required id string and an optional filter. The companion marshaller
 * moves it across a buffer as a plain string for the id, then a nullable string for the filter.
 * read follows that order exactly, and print lists both fields in an indented block.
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

data class RdOpenSettingsAction (
    val id: String,
    val filter: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdOpenSettingsAction> {
        override val _type: KClass<RdOpenSettingsAction> = RdOpenSettingsAction::class
        /**
         * This RdId property is the marshaller's fixed type id. It is separate from the class's
         * String id field, even though both are named id.
         */
        override val id: RdId get() = RdId(-578637518069287000L)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOpenSettingsAction  {
            val id = buffer.readString()
            val filter = buffer.readNullable { buffer.readString() }
            return RdOpenSettingsAction(id, filter)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOpenSettingsAction)  {
            buffer.writeString(value.id)
            buffer.writeNullable(value.filter) { buffer.writeString(it) }
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdOpenSettingsAction (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("filter = "); filter.print(printer); println()
        }
        printer.print(")")
    }
}
