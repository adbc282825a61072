/*
 * Carries a project file path, a target framework and an optional runtime identifier, and the
 * companion marshaller moves them across an rd AbstractBuffer. The write method puts out the two
 * strings and then the nullable identifier, and read takes them back in that same order, so the
 * two must stay in step. The equals, hashCode and print methods each cover the same three fields.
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

data class RdRunConfiguration (
    val projectFilePath: String,
    val targetFramework: String,
    val runtimeIdentifier: String? // nullable
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdRunConfiguration> {
        override val _type: KClass<RdRunConfiguration> = RdRunConfiguration::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRunConfiguration  {
            val projectFilePath = buffer.readString()
            val targetFramework = buffer.readString()
            // The runtime identifier is the only optional field here; readNullable gives null when
            // the writer marked it as absent.
            val runtimeIdentifier = buffer.readNullable { buffer.readString() } // nullable
            return RdRunConfiguration(projectFilePath, targetFramework, runtimeIdentifier)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRunConfiguration)  {
            buffer.writeString(value.projectFilePath)
            buffer.writeString(value.targetFramework)
            // The presence marker is written before the string, so a null identifier takes up only
            // the marker on the wire.
            buffer.writeNullable(value.runtimeIdentifier) { buffer.writeString(it) }
        }
        
        
        /**
         * The getter returns a new RdId each time, always built from the same fixed constant.
         */
        override val id: RdId get() = RdId(8593665603227242480)
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Any object of another class, or null, is unequal before any field is looked at.
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RdRunConfiguration
        
        if (projectFilePath != other.projectFilePath) return false
        if (targetFramework != other.targetFramework) return false
        if (runtimeIdentifier != other.runtimeIdentifier) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + projectFilePath.hashCode()
        __r = __r*31 + targetFramework.hashCode()
        // A null identifier adds 0 here, so two configurations that differ only in having a null
        // identifier hash on just the path and framework.
        __r = __r*31 + if (runtimeIdentifier != null) runtimeIdentifier.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdRunConfiguration (")
        printer.indent {
            print("projectFilePath = "); projectFilePath.print(printer); println()
            print("targetFramework = "); targetFramework.print(printer); println()
            // A null identifier is passed to print like any other value.
            print("runtimeIdentifier = "); runtimeIdentifier.print(printer); println()
        }
        printer.print(")")
    }
    
}
