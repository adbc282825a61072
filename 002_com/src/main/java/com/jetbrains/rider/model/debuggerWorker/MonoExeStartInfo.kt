/*
 * Describes one executable launch for the debugger worker: the path, working directory, argument
 * string, environment pairs, optional runtime arguments and two flags. It carries that launch
 * across the rd protocol. The companion marshaller writes and reads the seven fields in one fixed
 * order, so read and write must change together whenever a field is added or moved. Equality,
 * hashing and printing all walk the same seven fields inherited from ExeStartInfo, so a change to
 * that field set needs matching edits in each of them.
 */
package com.jetbrains.rider.model.debuggerWorker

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
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class MonoExeStartInfo (
    exePath: String,
    workingDirectory: String,
    arguments: String,
    environmentVariables: List<StringPair>,
    runtimeArguments: String?,
    executeAsIs: Boolean,
    useExternalConsole: Boolean
) : ExeStartInfo(exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole)
 {
    //companion
    
    companion object : IMarshaller<MonoExeStartInfo> {
        override val _type: KClass<MonoExeStartInfo> = MonoExeStartInfo::class
        /**
         * A getter that returns a constant id, which the marshaller reports for this type. It
         * builds a new RdId on each access.
         */
        override val id: RdId get() = RdId(8329139910657996532)
        
        /**
         * Reads the fields in exactly the order write emits them. Values carry no field tags, so a
         * change in order on one side would misread every field that follows.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MonoExeStartInfo  {
            val exePath = buffer.readString()
            val workingDirectory = buffer.readString()
            val arguments = buffer.readString()
            // Each list element is decoded by StringPair's own marshaller, using the same
            // serialization context.
            val environmentVariables = buffer.readList { StringPair.read(ctx, buffer) }
            // Only runtimeArguments may be absent. readNullable here pairs with writeNullable in
            // write.
            val runtimeArguments = buffer.readNullable { buffer.readString() }
            val executeAsIs = buffer.readBool()
            val useExternalConsole = buffer.readBool()
            return MonoExeStartInfo(exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MonoExeStartInfo)  {
            buffer.writeString(value.exePath)
            buffer.writeString(value.workingDirectory)
            buffer.writeString(value.arguments)
            buffer.writeList(value.environmentVariables) { v -> StringPair.write(ctx, buffer, v) }
            buffer.writeNullable(value.runtimeArguments) { buffer.writeString(it) }
            buffer.writeBool(value.executeAsIs)
            buffer.writeBool(value.useExternalConsole)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class, so a plain ExeStartInfo or another subclass with
        // identical fields never compares equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as MonoExeStartInfo
        
        if (exePath != other.exePath) return false
        if (workingDirectory != other.workingDirectory) return false
        if (arguments != other.arguments) return false
        if (environmentVariables != other.environmentVariables) return false
        if (runtimeArguments != other.runtimeArguments) return false
        if (executeAsIs != other.executeAsIs) return false
        if (useExternalConsole != other.useExternalConsole) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds the fields in declaration order with multiplier 31, so objects equal under equals
        // get equal hashes. A null runtimeArguments adds 0 at its step.
        var __r = 0
        __r = __r*31 + exePath.hashCode()
        __r = __r*31 + workingDirectory.hashCode()
        __r = __r*31 + arguments.hashCode()
        __r = __r*31 + environmentVariables.hashCode()
        __r = __r*31 + if (runtimeArguments != null) runtimeArguments.hashCode() else 0
        __r = __r*31 + executeAsIs.hashCode()
        __r = __r*31 + useExternalConsole.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("MonoExeStartInfo (")
        printer.indent {
            print("exePath = "); exePath.print(printer); println()
            print("workingDirectory = "); workingDirectory.print(printer); println()
            print("arguments = "); arguments.print(printer); println()
            print("environmentVariables = "); environmentVariables.print(printer); println()
            print("runtimeArguments = "); runtimeArguments.print(printer); println()
            print("executeAsIs = "); executeAsIs.print(printer); println()
            print("useExternalConsole = "); useExternalConsole.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Renders through print on a single-line printer, so toString shows the same fields in the
     * same order as print.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
