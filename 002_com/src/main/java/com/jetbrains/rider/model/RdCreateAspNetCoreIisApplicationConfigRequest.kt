/*
 * Holds a request made of a project path, a location path and an array of IIS environment
 * variables, together with the marshaller that moves it over the rd wire. The companion object
 * writes the three fields in one fixed order and reads them back in that same order. Each array
 * element goes through IisEnvironmentVariable's own marshaller, so the read and write sides must
 * be changed together. Equality and hashing compare the array by its contents, and print gives an
 * indented dump.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdCreateAspNetCoreIisApplicationConfigRequest (
    val projectPath: String,
    val locationPath: String,
    val environmentVariables: Array<IisEnvironmentVariable>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdCreateAspNetCoreIisApplicationConfigRequest> {
        override val _type: KClass<RdCreateAspNetCoreIisApplicationConfigRequest> = RdCreateAspNetCoreIisApplicationConfigRequest::class
        /**
         * Both peers must agree on this id for the serializer registry to pair this marshaller
         * with the type, and a new RdId is built on each access.
         */
        override val id: RdId get() = RdId(4036380391483315217)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCreateAspNetCoreIisApplicationConfigRequest  {
            val projectPath = buffer.readString()
            val locationPath = buffer.readString()
            // Each element is decoded by IisEnvironmentVariable from the same buffer, so its field
            // layout has to mirror the write lambda below.
            val environmentVariables = buffer.readArray { IisEnvironmentVariable.read(ctx, buffer) }
            return RdCreateAspNetCoreIisApplicationConfigRequest(projectPath, locationPath, environmentVariables)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCreateAspNetCoreIisApplicationConfigRequest)  {
            buffer.writeString(value.projectPath)
            buffer.writeString(value.locationPath)
            buffer.writeArray(value.environmentVariables) { IisEnvironmentVariable.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RdCreateAspNetCoreIisApplicationConfigRequest
        
        if (projectPath != other.projectPath) return false
        if (locationPath != other.locationPath) return false
        // An array's own equals only compares references, so the contents are compared instead,
        // and element order matters.
        if (!(environmentVariables contentDeepEquals other.environmentVariables)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each step multiplies the running value by 31 and adds one field's hash, so field hashes
        // a, b and c give (a*31 + b)*31 + c.
        __r = __r*31 + projectPath.hashCode()
        __r = __r*31 + locationPath.hashCode()
        // A content hash keeps hashCode consistent with the content-based equals above.
        __r = __r*31 + environmentVariables.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCreateAspNetCoreIisApplicationConfigRequest (")
        // Inside the indent block the printer is the receiver, so the bare print and println calls
        // write to it one level deeper.
        printer.indent {
            print("projectPath = "); projectPath.print(printer); println()
            print("locationPath = "); locationPath.print(printer); println()
            print("environmentVariables = "); environmentVariables.print(printer); println()
        }
        printer.print(")")
    }
}
