/*
 * Holds an optional error message and a list of feed id strings as a bindable model object, and
 * moves it to and from a binary buffer through its companion marshaller. write puts the object's
 * rd id first, then the nullable message, then the list. read consumes the same three items in
 * that order and reattaches the id with withId, so the two methods must change together. print
 * shows the fields in an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdNuGetUltraConfig (
    val errorMessage: String?,
    val ultraFeedIds: List<String>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdNuGetUltraConfig> {
        override val _type: KClass<RdNuGetUltraConfig> = RdNuGetUltraConfig::class
        override val id: RdId get() = RdId(1519697973011495492L)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetUltraConfig  {
            // The id that write puts first must be read before any field, even though it is
            // applied only after the object is built.
            val _id = RdId.read(buffer)
            val errorMessage = buffer.readNullable { buffer.readString() }
            val ultraFeedIds = buffer.readList { buffer.readString() }
            return RdNuGetUltraConfig(errorMessage, ultraFeedIds).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetUltraConfig)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.errorMessage) { buffer.writeString(it) }
            buffer.writeList(value.ultraFeedIds) { buffer.writeString(it) }
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetUltraConfig (")
        printer.indent {
            print("errorMessage = "); errorMessage.print(printer); println()
            print("ultraFeedIds = "); ultraFeedIds.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdNuGetUltraConfig   {
        // The copy gets no rd id because withId is not called here, and it shares the same list
        // reference as the original.
        return RdNuGetUltraConfig(
            errorMessage,
            ultraFeedIds
        )
    }
}
