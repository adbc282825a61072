/*
 * Describes one NuGet package source (name, source string, three flags, optional user name and
 * password, a clear-text flag and a protocol version) as a value the rd framework serializes field
 * by field. The companion marshaller writes and reads the nine fields in one fixed order with no
 * tags, wrapping userName and password in nullable markers and passing password through the
 * secure-string buffer calls. Equality and hashCode cover every field, password included, and
 * print emits each field on its own indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.readSecureString
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.writeSecureString
import com.jetbrains.rd.framework.impl.RdSecureString
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdNuGetPackageSource (
    val name: String,
    val source: String,
    val isOfficial: Boolean,
    val isMachineWide: Boolean,
    val isEnabled: Boolean,
    val userName: String?,
    val password: RdSecureString?,
    val isPasswordClearText: Boolean,
    val protocolVersion: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetPackageSource> {
        override val _type: KClass<RdNuGetPackageSource> = RdNuGetPackageSource::class
        override val id: RdId get() = RdId(-1094954701229643081L)
        
        /**
         * Nothing in the buffer names a field, so read must mirror write exactly: two strings,
         * three booleans, two nullable values, a boolean, an Int; swapping any two write calls
         * silently assigns values to the wrong properties.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageSource  {
            val name = buffer.readString()
            val source = buffer.readString()
            val isOfficial = buffer.readBool()
            val isMachineWide = buffer.readBool()
            val isEnabled = buffer.readBool()
            val userName = buffer.readNullable { buffer.readString() }
            // password is read with readSecureString to match writeSecureString in write; reading
            // it with readString would consume a different encoding and break the rest of the
            // record.
            val password = buffer.readNullable { buffer.readSecureString() }
            val isPasswordClearText = buffer.readBool()
            // protocolVersion is taken as written, with no range check, so any Int the other side
            // sends is accepted.
            val protocolVersion = buffer.readInt()
            return RdNuGetPackageSource(name, source, isOfficial, isMachineWide, isEnabled, userName, password, isPasswordClearText, protocolVersion)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageSource)  {
            buffer.writeString(value.name)
            buffer.writeString(value.source)
            buffer.writeBool(value.isOfficial)
            buffer.writeBool(value.isMachineWide)
            buffer.writeBool(value.isEnabled)
            buffer.writeNullable(value.userName) { buffer.writeString(it) }
            buffer.writeNullable(value.password) { buffer.writeSecureString(it) }
            buffer.writeBool(value.isPasswordClearText)
            buffer.writeInt(value.protocolVersion)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdNuGetPackageSource
        
        if (name != other.name) return false
        if (source != other.source) return false
        if (isOfficial != other.isOfficial) return false
        if (isMachineWide != other.isMachineWide) return false
        if (isEnabled != other.isEnabled) return false
        if (userName != other.userName) return false
        if (password != other.password) return false
        if (isPasswordClearText != other.isPasswordClearText) return false
        if (protocolVersion != other.protocolVersion) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Standard 31-multiplier fold over all nine fields in declaration order; Kotlin Booleans
        // hash to 1231 for true and 1237 for false, so flipping isEnabled alone changes the result
        // by 6 times 31 to the fourth power, modulo Int overflow.
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + source.hashCode()
        __r = __r*31 + isOfficial.hashCode()
        __r = __r*31 + isMachineWide.hashCode()
        __r = __r*31 + isEnabled.hashCode()
        // Absent userName or password contributes 0 at its step, keeping the hash defined for
        // nulls without a separate branch.
        __r = __r*31 + if (userName != null) userName.hashCode() else 0
        __r = __r*31 + if (password != null) password.hashCode() else 0
        __r = __r*31 + isPasswordClearText.hashCode()
        __r = __r*31 + protocolVersion.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetPackageSource (")
        printer.indent {
            // Each value goes through the print extension for its own type, which is what lets
            // nullable fields such as userName and password be passed here directly.
            print("name = "); name.print(printer); println()
            print("source = "); source.print(printer); println()
            print("isOfficial = "); isOfficial.print(printer); println()
            print("isMachineWide = "); isMachineWide.print(printer); println()
            print("isEnabled = "); isEnabled.print(printer); println()
            print("userName = "); userName.print(printer); println()
            print("password = "); password.print(printer); println()
            print("isPasswordClearText = "); isPasswordClearText.print(printer); println()
            print("protocolVersion = "); protocolVersion.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, leaving the caller to decide what
        // follows it.
        printer.print(")")
    }
}
