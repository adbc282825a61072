/*
 * Carries an optional canonical result string and an optional error message across the rd
 * protocol. The companion marshaller writes and reads both fields in a fixed order,
 * canonicalResult first and then errorMessage. The buffer holds no field names, so read must
 * consume the fields in exactly the order write emits them.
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

data class RdSettingsResult (
    val canonicalResult: String?,
    val errorMessage: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdSettingsResult> {
        override val _type: KClass<RdSettingsResult> = RdSettingsResult::class
        /**
         * The getter builds a new RdId from a fixed number on every access instead of storing one.
         */
        override val id: RdId get() = RdId(4568537285141947173)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSettingsResult  {
            // readNullable pairs with writeNullable in write, so a field that was null on the
            // sending side comes back as null rather than as a string.
            val canonicalResult = buffer.readNullable { buffer.readString() }
            val errorMessage = buffer.readNullable { buffer.readString() }
            return RdSettingsResult(canonicalResult, errorMessage)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSettingsResult)  {
            buffer.writeNullable(value.canonicalResult) { buffer.writeString(it) }
            buffer.writeNullable(value.errorMessage) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdSettingsResult (")
        printer.indent {
            print("canonicalResult = "); canonicalResult.print(printer); println()
            print("errorMessage = "); errorMessage.print(printer); println()
        }
        printer.print(")")
    }
}
