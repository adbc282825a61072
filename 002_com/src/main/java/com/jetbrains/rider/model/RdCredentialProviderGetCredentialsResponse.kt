/*
 * A reply to a credential request, holding optional credentials, a status, a source and an
 * optional message, with a marshaller that writes the four fields in declaration order.
 * Credentials are nested through RdCredentialProviderCredential's companion read and write, so
 * that class's field layout becomes part of this one. Both enums travel as ordinal ints, so
 * reordering their constants changes how encoded values are read back. Equality, hashing and
 * printing all cover the four fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdCredentialProviderGetCredentialsResponse (
    val credentials: RdCredentialProviderCredential?,
    val status: RdCredentialProviderGetCredentialStatus,
    val source: RdNuGetCredentialsSource,
    val message: String?
) : IPrintable {
    
    companion object : IMarshaller<RdCredentialProviderGetCredentialsResponse> {
        override val _type: KClass<RdCredentialProviderGetCredentialsResponse> = RdCredentialProviderGetCredentialsResponse::class
        override val id: RdId get() = RdId(1136869863542710900)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCredentialProviderGetCredentialsResponse  {
            // The nested credential is read directly by its companion rather than polymorphically,
            // so only the null marker precedes its fields.
            val credentials = buffer.readNullable { RdCredentialProviderCredential.read(ctx, buffer) }
            // readEnum reverses the writeInt(ordinal) calls in write, so the enum's constants must
            // be in the same order on both ends.
            val status = buffer.readEnum<RdCredentialProviderGetCredentialStatus>()
            val source = buffer.readEnum<RdNuGetCredentialsSource>()
            val message = buffer.readNullable { buffer.readString() }
            return RdCredentialProviderGetCredentialsResponse(credentials, status, source, message)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCredentialProviderGetCredentialsResponse)  {
            buffer.writeNullable(value.credentials) { RdCredentialProviderCredential.write(ctx, buffer, it) }
            // The ordinal is written, not the name: a status whose ordinal is 2 is sent as the int
            // 2 and read back as the constant at index 2.
            buffer.writeInt(value.status.ordinal)
            buffer.writeInt(value.source.ordinal)
            buffer.writeNullable(value.message) { buffer.writeString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes means an instance of any other class is never equal, even if
        // its fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdCredentialProviderGetCredentialsResponse
        
        if (credentials != other.credentials) return false
        if (status != other.status) return false
        if (source != other.source) return false
        if (message != other.message) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Absent credentials or message each add 0 to the running times-31 hash, so every
        // combination of missing fields still hashes.
        __r = __r*31 + if (credentials != null) credentials.hashCode() else 0
        __r = __r*31 + status.hashCode()
        __r = __r*31 + source.hashCode()
        __r = __r*31 + if (message != null) message.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCredentialProviderGetCredentialsResponse (")
        printer.indent {
            print("credentials = "); credentials.print(printer); println()
            print("status = "); status.print(printer); println()
            print("source = "); source.print(printer); println()
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
}
