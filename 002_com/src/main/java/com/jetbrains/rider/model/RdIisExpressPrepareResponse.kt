/*
 * Models the reply to an IIS Express prepare request as nullable start parameters plus an error
 * string, with value equality and pretty printing. The companion marshaller reads and writes the
 * two fields in a fixed order so both peers decode the same bytes.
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

data class RdIisExpressPrepareResponse (
    val iisStartParams: RdIisExpressStartParameters?,
    val errorMessage: String
) : IPrintable {

    //companion


    companion object : IMarshaller<RdIisExpressPrepareResponse> {
        override val _type: KClass<RdIisExpressPrepareResponse> = RdIisExpressPrepareResponse::class

        @Suppress("UNCHECKED_CAST")
        override val id: RdId get()  = RdId(-7757981365109498394L)

        /**
         * Reads in the same order write emits: a nullable start-parameters block first, then the
         * string; swapping these would misread every message.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdIisExpressPrepareResponse  {
            val iisStartParams = buffer.readNullable { RdIisExpressStartParameters.read(ctx, buffer) }
            val errorMessage = buffer.readString()
            return RdIisExpressPrepareResponse(iisStartParams, errorMessage)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdIisExpressPrepareResponse)  {
            // writeNullable encodes absence itself, so the nested write runs only when
            // iisStartParams is present and null round-trips back to null in read.
            buffer.writeNullable(value.iisStartParams) { RdIisExpressStartParameters.write(ctx, buffer, it) }
            buffer.writeString(value.errorMessage)
        }


    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class, then compares both fields by value.
        if (other == null || other.javaClass != this.javaClass) return false

        other as RdIisExpressPrepareResponse

        if (iisStartParams != other.iisStartParams) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null iisStartParams contributes 0, so the result is h(params)*31 + h(errorMessage),
        // with h(params) taken as 0 when absent.
        __r = __r*31 + if (iisStartParams != null) iisStartParams.hashCode() else 0
        __r = __r*31 + errorMessage.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdIisExpressPrepareResponse (")
        printer.indent {
            print("iisStartParams = "); iisStartParams.print(printer); println()
            print("errorMessage = "); errorMessage.print(printer); println()
        }
        printer.print(")")
    }
}
