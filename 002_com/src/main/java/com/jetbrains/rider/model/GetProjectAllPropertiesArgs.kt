/*
 * Holds a project file path with an optional configuration and platform as an immutable value, and
 * turns it into buffer data and back through the companion marshaller. write emits the fields in
 * the fixed order path, configuration, platform, wrapping the two optional strings with
 * writeNullable. read consumes them in that same order, so changing the order on one side without
 * the other misreads every later field. equals and hashCode cover exactly these three fields, and
 * print renders them as an indented block.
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

data class GetProjectAllPropertiesArgs (
    val projectFilePath: kotlin.String,
    val configuration: kotlin.String?,
    val platform: kotlin.String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<GetProjectAllPropertiesArgs> {
        override val _type: KClass<GetProjectAllPropertiesArgs> = GetProjectAllPropertiesArgs::class
        /**
         * The getter builds a new RdId from the same constant on every access, so each read yields
         * an equal identifier.
         */
        override val id: RdId get() = RdId(-1921825957098043397)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetProjectAllPropertiesArgs  {
            val projectFilePath = buffer.readString()
            // The nullable wrapper keeps a null configuration as null through the round trip
            // instead of turning it into some string.
            val configuration = buffer.readNullable { buffer.readString() }
            val platform = buffer.readNullable { buffer.readString() }
            return GetProjectAllPropertiesArgs(projectFilePath, configuration, platform)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetProjectAllPropertiesArgs)  {
            buffer.writeString(value.projectFilePath)
            buffer.writeNullable(value.configuration) { buffer.writeString(it) }
            buffer.writeNullable(value.platform) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as GetProjectAllPropertiesArgs
        
        if (projectFilePath != other.projectFilePath) return false
        if (configuration != other.configuration) return false
        if (platform != other.platform) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + projectFilePath.hashCode()
        // A null field adds 0, so two instances that are both null there hash alike, which matches
        // equals. For example, path hash h with both optionals null gives ((0*31+h)*31+0)*31+0 =
        // 961*h.
        __r = __r*31 + if (configuration != null) configuration.hashCode() else 0
        __r = __r*31 + if (platform != null) platform.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetProjectAllPropertiesArgs (")
        printer.indent {
            print("projectFilePath = "); projectFilePath.print(printer); println()
            print("configuration = "); configuration.print(printer); println()
            print("platform = "); platform.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so the caller's printer decides
        // what follows it.
        printer.print(")")
    }
}
