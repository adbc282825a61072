/*
 * Describes launching an executable for CLR debugging: the path, working directory, arguments,
 * environment variables, optional runtime arguments and two flags, all passed on to the
 * ExeStartInfo base. The companion marshaller converts it to and from a buffer. write emits three
 * strings, the environment list, the nullable runtime arguments and then the two booleans, and
 * read takes them back in exactly that order before calling the constructor. Any added or
 * reordered field must therefore change both methods together. equals, hashCode and print walk the
 * same seven fields, so a decoded copy matches the value that was sent.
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

class DotNetClrExeStartInfo (
    exePath: String,
    workingDirectory: String,
    arguments: String,
    environmentVariables: List<StringPair>,
    runtimeArguments: String?,
    executeAsIs: Boolean,
    useExternalConsole: Boolean
) : ExeStartInfo (exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole) {
    //companion
    
    companion object : IMarshaller<DotNetClrExeStartInfo> {
        override val _type: KClass<DotNetClrExeStartInfo> = DotNetClrExeStartInfo::class
        
        override val id: RdId get() = RdId(-5003559207666527872)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetClrExeStartInfo  {
            val exePath = buffer.readString()
            val workingDirectory = buffer.readString()
            val arguments = buffer.readString()
            // Each list element is decoded by StringPair's own read with the same context. This
            // mirrors the per-element StringPair.write call in write, which keeps the elements in
            // their original order.
            val environmentVariables = buffer.readList { StringPair.read(ctx, buffer) }
            // runtimeArguments is the only nullable field here. readNullable pairs with
            // writeNullable, so a null value comes back as null rather than as a string.
            val runtimeArguments = buffer.readNullable { buffer.readString() }
            val executeAsIs = buffer.readBool()
            val useExternalConsole = buffer.readBool()
            return DotNetClrExeStartInfo(exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole)
        }
        
        /**
         * The order of these writes is the wire format. Any field written out of step with read
         * would shift every later field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetClrExeStartInfo)  {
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
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as DotNetClrExeStartInfo
        if (exePath != other.exePath) return false
        if (workingDirectory != other.workingDirectory) return false
        if (arguments != other.arguments) return false
        // List equality compares elements pairwise in order, so the same variables listed in a
        // different order make two infos unequal.
        if (environmentVariables != other.environmentVariables) return false
        if (runtimeArguments != other.runtimeArguments) return false
        if (executeAsIs != other.executeAsIs) return false
        if (useExternalConsole != other.useExternalConsole) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + exePath.hashCode()
        __r = __r*31 + workingDirectory.hashCode()
        __r = __r*31 + arguments.hashCode()
        __r = __r*31 + environmentVariables.hashCode()
        // A null runtimeArguments adds 0 to the running hash instead of throwing.
        __r = __r*31 + if (runtimeArguments != null) runtimeArguments.hashCode() else 0
        // Booleans add their JVM hash: 1231 for true and 1237 for false. Flipping either flag
        // therefore changes the result.
        __r = __r*31 + executeAsIs.hashCode()
        __r = __r*31 + useExternalConsole.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("DotNetClrExeStartInfo (")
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
     * Prints every field, including the whole environment list, on one line, so a large list gives
     * a long string.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
