/*
 * Describes a .NET Core executable launch for the debugger worker and moves it across an rd
 * protocol connection. The companion marshaller writes the inherited launch fields first, then
 * dotNetCoreInfo, then the optional encInfo. read consumes them in exactly that order before
 * calling the constructor, whose parameter order differs from the wire order. equals and hashCode
 * cover the same nine values, and toString reuses print through a single-line PrettyPrinter.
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

/**
 * The seven trailing parameters are passed straight to ExeStartInfo. Only dotNetCoreInfo and
 * encInfo are declared here, and encInfo may be null.
 */
class DotNetCoreExeStartInfo (
    val dotNetCoreInfo: DotNetCoreInfo,
    val encInfo: EncInfo?,
    exePath: String,
    workingDirectory: String,
    arguments: String,
    environmentVariables: List<StringPair>,
    runtimeArguments: String?,
    executeAsIs: Boolean,
    useExternalConsole: Boolean
) : ExeStartInfo(
    exePath,
    workingDirectory,
    arguments,
    environmentVariables,
    runtimeArguments,
    executeAsIs,
    useExternalConsole
) {
    //companion
    
    companion object : IMarshaller<DotNetCoreExeStartInfo> {
        override val _type: KClass<DotNetCoreExeStartInfo> = DotNetCoreExeStartInfo::class
        /**
         * This is a getter, so each access builds a fresh RdId from the same constant value that
         * identifies this type to the marshalling framework.
         */
        override val id: RdId get() = RdId(-175444353183688924L)
        
        /**
         * Fields are read in the order write emits them. Reading in any other order would assign
         * values to the wrong fields and leave the buffer misaligned for whatever follows.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetCoreExeStartInfo {
            val exePath = buffer.readString()
            val workingDirectory = buffer.readString()
            val arguments = buffer.readString()
            val environmentVariables = buffer.readList { StringPair.read(ctx, buffer) }
            // Nullable values go through readNullable, matching the writeNullable calls in write,
            // so a null runtimeArguments or encInfo is read back as null.
            val runtimeArguments = buffer.readNullable { buffer.readString() }
            val executeAsIs = buffer.readBool()
            val useExternalConsole = buffer.readBool()
            val dotNetCoreInfo = DotNetCoreInfo.read(ctx, buffer)
            val encInfo = buffer.readNullable { EncInfo.read(ctx, buffer) }
            // Arguments are reordered here to fit the constructor, which lists dotNetCoreInfo and
            // encInfo ahead of the inherited fields.
            return DotNetCoreExeStartInfo(dotNetCoreInfo, encInfo, exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetCoreExeStartInfo)  {
            buffer.writeString(value.exePath)
            buffer.writeString(value.workingDirectory)
            buffer.writeString(value.arguments)
            // Each element is delegated to StringPair's own marshaller, while writeList supplies
            // the list framing that readList expects.
            buffer.writeList(value.environmentVariables) { v -> StringPair.write(ctx, buffer, v) }
            buffer.writeNullable(value.runtimeArguments) { buffer.writeString(it) }
            buffer.writeBool(value.executeAsIs)
            buffer.writeBool(value.useExternalConsole)
            DotNetCoreInfo.write(ctx, buffer, value.dotNetCoreInfo)
            buffer.writeNullable(value.encInfo) { EncInfo.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class comparison means an instance never equals an object of another class,
        // even a subclass with identical field values.
        if (other == null || other::class != this::class) return false
        
        other as DotNetCoreExeStartInfo
        
        if (dotNetCoreInfo != other.dotNetCoreInfo) return false
        if (encInfo != other.encInfo) return false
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
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + dotNetCoreInfo.hashCode()
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // adding 0. After these two steps a null encInfo leaves the value at
        // hash(dotNetCoreInfo)*31.
        __r = __r*31 + if (encInfo != null) encInfo.hashCode() else 0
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
        printer.println("DotNetCoreExeStartInfo (")
        printer.indent {
            print("dotNetCoreInfo = "); dotNetCoreInfo.print(printer); println()
            print("encInfo = "); encInfo.print(printer); println()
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

    override fun toString(): String {
        // The single-line printer makes the output of print come back as one line of text.
        val printer = PrettyPrinter().singleLine()
        this.print(printer)
        return printer.toString()
    }
}
