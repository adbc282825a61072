/*
 * Carries the arguments of a process attach request as an immutable value: an optional build
 * configuration, three flags, a process id and an optional executable path. The companion
 * marshaller reads and writes these fields in one fixed order, so both ends must agree on that
 * order and on the id. Equality, hashing and pretty printing are written out by hand over the same
 * six fields, so equal values hash alike and print alike.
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
import com.jetbrains.rd.ide.model.RdConfigurationAndPlatform
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class AttachProcessArgs (
    val buildConfigurationId: RdConfigurationAndPlatform?, 
    val debug: Boolean, 
    val monitoring: Boolean, 
    val native: Boolean, 
    val pid: Int, 
    val exePath: String?
 ) : IPrintable {
    /**
     * Serializer under a fixed RdId; read must consume exactly what write produced, in the same
     * order, or every later field is decoded from the wrong bytes.
     */
    companion object : IMarshaller<AttachProcessArgs> {
        override val _type: KClass<AttachProcessArgs> = AttachProcessArgs::class
        override val id: RdId get() = RdId(-691218561681774444L)
        
        @Suppress("DEPRECATION")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AttachProcessArgs {
            // Pairs with writeNullable in write; the lambda decodes a configuration only for the
            // non-null case, otherwise the field comes back as null.
            val buildConfigurationId = buffer.readNullable{ RdConfigurationAndPlatform.read(ctx, buffer) }
            val debug = buffer.readBool()
            val monitoring = buffer.readBool()
            val native = buffer.readBool()
            val pid = buffer.readInt()
            val exePath = buffer.readNullable{ buffer.readString() }
            return AttachProcessArgs(buildConfigurationId, debug, monitoring, native, pid, exePath)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AttachProcessArgs)  {
            buffer.writeNullable(value.buildConfigurationId) { RdConfigurationAndPlatform.write(ctx, buffer, it) }
            buffer.writeBool(value.debug)
            buffer.writeBool(value.monitoring)
            buffer.writeBool(value.native)
            buffer.writeInt(value.pid)
            buffer.writeNullable(value.exePath) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so null or an instance of any other class is never equal.
        if (javaClass != other?.javaClass) return false
        
        other as AttachProcessArgs
        
        if (buildConfigurationId != other.buildConfigurationId) return false
        if (debug != other.debug) return false
        if (monitoring != other.monitoring) return false
        if (native != other.native) return false
        if (pid != other.pid) return false
        if (exePath != other.exePath) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // A 31-multiplier fold in field order where a null field adds 0. Example: a null
        // configuration and debug true give 0*31 + 0 = 0, then 0*31 + 1231 = 1231, since true
        // hashes to 1231 on the JVM.
        __r = __r*31 + if (buildConfigurationId != null) buildConfigurationId.hashCode() else 0
        __r = __r*31 + debug.hashCode()
        __r = __r*31 + monitoring.hashCode()
        __r = __r*31 + native.hashCode()
        __r = __r*31 + pid.hashCode()
        __r = __r*31 + if (exePath != null) exePath.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("AttachProcessArgs (")
        printer.indent {
            // The print extension accepts a nullable receiver here, so a null configuration or
            // path still produces its line.
            print("buildConfigurationId = "); buildConfigurationId.print(printer); println()
            print("debug = "); debug.print(printer); println()
            print("monitoring = "); monitoring.print(printer); println()
            print("native = "); native.print(printer); println()
            print("pid = "); pid.print(printer); println()
            print("exePath = "); exePath.print(printer); println()
        }
        printer.print(")")
    }
}
