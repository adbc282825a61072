/*
 * Carries a profiling request for an executable or project: path, working directory, argument
 * string, optional project properties, environment variables and an external-console flag, on top
 * of the configuration view and OS/runtime passed to DotProfileRequest. The companion marshaller
 * writes the two base-class values first and then the class's own fields in declaration order, and
 * read consumes them in that same order before building the instance, so the two methods must
 * change together. Equality, hashing and the printed form cover all eight values, and toString
 * goes through print.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.EnvironmentVariable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class ExeAndProjProfileRequest (
    val path: String,
    val workDir: String,
    val arguments: String,
    val projectProperties: ProjectProperties?,
    val environmentVariables: List<EnvironmentVariable>,
    val useExternalConsole: Boolean,
    configurationView: ConfigurationView,
    osAndRuntime: OsAndRuntime
) : DotProfileRequest(configurationView, osAndRuntime) {
    //companion
    
    companion object : IMarshaller<ExeAndProjProfileRequest> {
        override val _type: KClass<ExeAndProjProfileRequest> = ExeAndProjProfileRequest::class
        /**
         * Fixed identifier this marshaller reports for the type; it is built anew on each access,
         * and both ends must use the same value.
         */
        override val id: RdId get() = RdId(-1273036678106097701L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExeAndProjProfileRequest  {
            // Base-class values come first in the stream, matching write; reading in any other
            // order would assign bytes to the wrong fields.
            val configurationView = ConfigurationView.read(ctx, buffer)
            val osAndRuntime = OsAndRuntime.read(ctx, buffer)
            val path = buffer.readString()
            val workDir = buffer.readString()
            val arguments = buffer.readString()
            // The nullable wrapper handles a presence marker around the value, so a null
            // projectProperties round-trips as null.
            val projectProperties = buffer.readNullable { ProjectProperties.read(ctx, buffer) }
            // The list wrapper handles the element count, so an empty environmentVariables list
            // round-trips as empty.
            val environmentVariables = buffer.readList { EnvironmentVariable.read(ctx, buffer) }
            val useExternalConsole = buffer.readBool()
            // The constructor takes the own fields first and the base-class values last, which is
            // the reverse of the stream order.
            return ExeAndProjProfileRequest(path, workDir, arguments, projectProperties, environmentVariables, useExternalConsole, configurationView, osAndRuntime)
        }
        
        /**
         * Must mirror read step for step: same fields, same order, same nullable and list
         * wrappers.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExeAndProjProfileRequest)  {
            ConfigurationView.write(ctx, buffer, value.configurationView)
            OsAndRuntime.write(ctx, buffer, value.osAndRuntime)
            buffer.writeString(value.path)
            buffer.writeString(value.workDir)
            buffer.writeString(value.arguments)
            buffer.writeNullable(value.projectProperties) { ProjectProperties.write(ctx, buffer, it) }
            buffer.writeList(value.environmentVariables) { v -> EnvironmentVariable.write(ctx, buffer, v) }
            buffer.writeBool(value.useExternalConsole)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals this one, even with
        // equal field values.
        if (other?.javaClass != javaClass) return false
        
        other as ExeAndProjProfileRequest
        
        if (path != other.path) return false
        if (workDir != other.workDir) return false
        if (arguments != other.arguments) return false
        if (projectProperties != other.projectProperties) return false
        if (environmentVariables != other.environmentVariables) return false
        if (useExternalConsole != other.useExternalConsole) return false
        if (configurationView != other.configurationView) return false
        if (osAndRuntime != other.osAndRuntime) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds the eight field hashes with a multiplier of 31 in declaration order. If every
        // field hashed to 0 except osAndRuntime hashing to 1, the result is 1; if only path hashed
        // to 1, it is 31^7 (Int overflow simply wraps).
        var __r = 0
        __r = __r*31 + path.hashCode()
        __r = __r*31 + workDir.hashCode()
        __r = __r*31 + arguments.hashCode()
        // A null projectProperties contributes 0 instead of calling hashCode on null.
        __r = __r*31 + if (projectProperties != null) projectProperties.hashCode() else 0
        __r = __r*31 + environmentVariables.hashCode()
        __r = __r*31 + useExternalConsole.hashCode()
        __r = __r*31 + configurationView.hashCode()
        __r = __r*31 + osAndRuntime.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExeAndProjProfileRequest (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("workDir = "); workDir.print(printer); println()
            print("arguments = "); arguments.print(printer); println()
            print("projectProperties = "); projectProperties.print(printer); println()
            print("environmentVariables = "); environmentVariables.print(printer); println()
            print("useExternalConsole = "); useExternalConsole.print(printer); println()
            print("configurationView = "); configurationView.print(printer); println()
            print("osAndRuntime = "); osAndRuntime.print(printer); println()
        }
        printer.print(")")
    }
    //toString
    override fun toString(): String  {
        // A single-line printer makes toString return the same fields as print, without the line
        // breaks.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
