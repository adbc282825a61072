/*
 * Describes how to start a debugger session for a C++ unit test run and moves that description
 * across the rd protocol. The class adds no state of its own: all thirteen constructor arguments
 * go to RdUnitTestDebuggerSessionStartDescriptorBase, and every method here reads those inherited
 * values. The companion marshaller writes them in one fixed order, and read rebuilds the object by
 * consuming them in exactly that order. equals and hashCode compare and combine all thirteen
 * values. print renders them as an indented block, and toString flattens that block onto one line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.EnvironmentVariable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

/**
 * These are plain constructor parameters, not properties, so the values are held only by the base
 * class.
 */
class RdCppUnitTestDebuggerSessionStartDescriptor (
    sessionId: UUID,
    name: String,
    executablePath: String,
    commandLineArgs: String,
    environmentVariables: List<EnvironmentVariable>,
    workingDirPath: String,
    runtimeArguments: String?,
    redirectOutput: Boolean,
    isCoreClr: Boolean,
    isNative: Boolean,
    executeAsIs: Boolean,
    assemblyToDebug: String,
    preferMono: Boolean
) : RdUnitTestDebuggerSessionStartDescriptorBase(
    sessionId,
    name,
    executablePath,
    commandLineArgs,
    environmentVariables,
    workingDirPath,
    runtimeArguments,
    redirectOutput,
    isCoreClr,
    isNative,
    executeAsIs,
    assemblyToDebug,
    preferMono
) {
    //companion
    
    companion object : IMarshaller<RdCppUnitTestDebuggerSessionStartDescriptor> {
        override val _type: KClass<RdCppUnitTestDebuggerSessionStartDescriptor> = RdCppUnitTestDebuggerSessionStartDescriptor::class
        /**
         * The getter creates a new RdId from the same constant each time, so every access yields
         * an equal id.
         */
        override val id: RdId get() = RdId(-9058934270902764880)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCppUnitTestDebuggerSessionStartDescriptor  {
            // Wire order is: guid, three strings, the environment-variable list, working dir,
            // nullable runtime arguments, four booleans, assembly path, preferMono. write must
            // emit exactly this sequence.
            val sessionId = buffer.readGuid()
            val name = buffer.readString()
            val executablePath = buffer.readString()
            val commandLineArgs = buffer.readString()
            // readList runs the lambda once per element, and each element is decoded by
            // EnvironmentVariable's own marshaller.
            val environmentVariables = buffer.readList { EnvironmentVariable.read(ctx, buffer) }
            val workingDirPath = buffer.readString()
            // runtimeArguments is the only nullable field. readNullable consumes a presence flag
            // first and calls readString only when a value was written.
            val runtimeArguments = buffer.readNullable { buffer.readString() }
            val redirectOutput= buffer.readBool()
            val isCoreClr = buffer.readBool()
            val isNative = buffer.readBool()
            val executeAsIs = buffer.readBool()
            val assemblyToDebug = buffer.readString()
            val preferMono = buffer.readBool()
            // Arguments are positional, and several neighbours share a type (String, Boolean).
            // Swapping two of them would still compile but would silently mix up the values.
            return RdCppUnitTestDebuggerSessionStartDescriptor(sessionId, name, executablePath, commandLineArgs, environmentVariables, workingDirPath, runtimeArguments, redirectOutput, isCoreClr, isNative, executeAsIs, assemblyToDebug, preferMono)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCppUnitTestDebuggerSessionStartDescriptor)  {
            buffer.writeGuid(value.sessionId)
            buffer.writeString(value.name)
            buffer.writeString(value.executablePath)
            buffer.writeString(value.commandLineArgs)
            // Uses the same per-element marshaller that read uses, so the list round-trips element
            // by element.
            buffer.writeList(value.environmentVariables) { v -> EnvironmentVariable.write(ctx, buffer, v) }
            buffer.writeString(value.workingDirPath)
            // A null runtimeArguments writes only the absence marker and no string.
            buffer.writeNullable(value.runtimeArguments) { buffer.writeString(it) }
            buffer.writeBool(value.redirectOutput)
            buffer.writeBool(value.isCoreClr)
            buffer.writeBool(value.isNative)
            buffer.writeBool(value.executeAsIs)
            buffer.writeString(value.assemblyToDebug)
            buffer.writeBool(value.preferMono)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This is an exact class match, so a base-class descriptor or a different subclass with
        // identical values is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as RdCppUnitTestDebuggerSessionStartDescriptor
        
        if (sessionId != other.sessionId) return false
        if (name != other.name) return false
        if (executablePath != other.executablePath) return false
        if (commandLineArgs != other.commandLineArgs) return false
        if (environmentVariables != other.environmentVariables) return false
        if (workingDirPath != other.workingDirPath) return false
        if (runtimeArguments != other.runtimeArguments) return false
        if (redirectOutput != other.redirectOutput) return false
        if (isCoreClr != other.isCoreClr) return false
        if (isNative != other.isNative) return false
        if (executeAsIs != other.executeAsIs) return false
        if (assemblyToDebug != other.assemblyToDebug) return false
        if (preferMono != other.preferMono) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + sessionId.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + executablePath.hashCode()
        __r = __r*31 + commandLineArgs.hashCode()
        __r = __r*31 + environmentVariables.hashCode()
        __r = __r*31 + workingDirPath.hashCode()
        // A null runtimeArguments contributes 0. On the JVM, booleans contribute
        // Boolean.hashCode(): 1231 for true and 1237 for false. Each step multiplies the running
        // total by 31, with Int overflow wrapping, so field order affects the result. Swapping the
        // values of isCoreClr and isNative therefore changes the hash.
        __r = __r*31 + if (runtimeArguments != null) runtimeArguments.hashCode() else 0
        __r = __r*31 + redirectOutput.hashCode()
        __r = __r*31 + isCoreClr.hashCode()
        __r = __r*31 + isNative.hashCode()
        __r = __r*31 + executeAsIs.hashCode()
        __r = __r*31 + assemblyToDebug.hashCode()
        __r = __r*31 + preferMono.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCppUnitTestDebuggerSessionStartDescriptor (")
        // indent nests each field line under the header that was printed just before it.
        printer.indent {
            print("sessionId = "); sessionId.print(printer); println()
            print("name = "); name.print(printer); println()
            print("executablePath = "); executablePath.print(printer); println()
            print("commandLineArgs = "); commandLineArgs.print(printer); println()
            print("environmentVariables = "); environmentVariables.print(printer); println()
            print("workingDirPath = "); workingDirPath.print(printer); println()
            print("runtimeArguments = "); runtimeArguments.print(printer); println()
            print("redirectOutput = "); redirectOutput.print(printer); println()
            print("isCoreClr = "); isCoreClr.print(printer); println()
            print("isNative = "); isNative.print(printer); println()
            print("executeAsIs = "); executeAsIs.print(printer); println()
            print("assemblyToDebug = "); assemblyToDebug.print(printer); println()
            print("preferMono = "); preferMono.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString() : String  {
        // singleLine collapses the same print output onto one line, so toString shows every field
        // inline, including the environment-variable list.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
