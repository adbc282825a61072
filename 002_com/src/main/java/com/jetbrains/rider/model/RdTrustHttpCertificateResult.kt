/*
 * Holds the outcome of trusting an HTTP certificate, which is a success flag plus an optional
 * error message, and serializes it for the rd protocol. The companion writes the Boolean first and
 * then the nullable String, and read takes them back in the same order. Equality and hashing are
 * overridden by hand over both fields, and print emits a multi-line block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdTrustHttpCertificateResult (
    val isSuccess: Boolean,
    val errorMessage: String?
) : IPrintable
{
    companion object : IMarshaller<RdTrustHttpCertificateResult> {
        override val _type: KClass<RdTrustHttpCertificateResult> = RdTrustHttpCertificateResult::class
        
        override val id: RdId get() = RdId(-3858411792786722055)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTrustHttpCertificateResult  {
            val isSuccess = buffer.readBool()
            // readNullable reads a presence marker first and reads the string only when one was
            // written, so a null message round-trips as null.
            val errorMessage = buffer.readNullable { buffer.readString() }
            return RdTrustHttpCertificateResult(isSuccess, errorMessage)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTrustHttpCertificateResult)  {
            buffer.writeBool(value.isSuccess)
            buffer.writeNullable(value.errorMessage) { buffer.writeString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        
        other as RdTrustHttpCertificateResult
        
        if (isSuccess != other.isSuccess) return false
        if (errorMessage != other.errorMessage) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + isSuccess.hashCode()
        // A null message adds 0, so for isSuccess = true and no message the hash is 1231*31+0 =
        // 38161.
        __r = __r*31 + if (errorMessage != null) errorMessage.hashCode() else 0
        return __r
    }
    // There is no toString override here, so toString comes from the data class rather than from
    // this printer.
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTrustHttpCertificateResult (")
        printer.indent {
            print("isSuccess = "); isSuccess.print(printer); println()
            print("errorMessage = "); errorMessage.print(printer); println()
        }
        printer.print(")")
    }
}
