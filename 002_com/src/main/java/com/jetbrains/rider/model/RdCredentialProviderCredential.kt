/*
 * A username paired with an optional secure password, with its own binary marshaller so the rd
 * protocol can move it between processes. The companion writes the username first and then the
 * password behind a null marker, and read must consume the fields in exactly that order. Equality
 * and hashing cover both fields, and print renders them through a PrettyPrinter.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.impl.RdSecureString
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.readSecureString
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.writeSecureString
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdCredentialProviderCredential (
    val username: String,
    val password: RdSecureString?
) : IPrintable {
    
    companion object : IMarshaller<RdCredentialProviderCredential> {
        override val _type: KClass<RdCredentialProviderCredential> = RdCredentialProviderCredential::class
        /**
         * The serializer registry uses this fixed id to recognise the type when it is encoded, so
         * both ends must agree on it.
         */
        override val id: RdId get() = RdId(6527828154209458724)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCredentialProviderCredential  {
            val username = buffer.readString()
            // readNullable reads the presence marker before running the lambda, so a null password
            // consumes no secure-string payload; this mirrors writeNullable in write.
            val password = buffer.readNullable { buffer.readSecureString() }
            return RdCredentialProviderCredential(username, password)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCredentialProviderCredential)  {
            buffer.writeString(value.username)
            buffer.writeNullable(value.password) { buffer.writeSecureString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdCredentialProviderCredential
        
        if (username != other.username) return false
        // Password equality is decided by RdSecureString's own equals, and two null passwords
        // count as equal.
        if (password != other.password) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + username.hashCode()
        // A null password adds 0, so for username "a" and no password the hash is (0*31 + 97)*31 +
        // 0 = 3007.
        __r = __r*31 + if (password != null) password.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCredentialProviderCredential (")
        printer.indent {
            print("username = "); username.print(printer); println()
            print("password = "); password.print(printer); println()
        }
        printer.print(")")
    }
}
