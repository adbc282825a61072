/*
 * Holds the parameters for starting a debugger session and converts them to and from an rd buffer:
 * session id, name, executable, command line, environment, working directory, runtime arguments
 * and several launch flags. The companion object is the marshaller. write emits the thirteen
 * fields in a fixed order, and read consumes them in that same order to rebuild the object, so the
 * two must always change together. All values are stored by the base class. equals, hashCode and
 * print each cover every field, and toString builds on print.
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
 * The constructor parameters are not declared as properties here; they are forwarded to the base
 * class, and the marshaller, equals and hashCode read them back as inherited properties.
 */
class RdUnitTestDebuggerSessionStartDescriptor (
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
) : RdUnitTestDebuggerSessionStartDescriptorBase(sessionId, name, executablePath, commandLineArgs, environmentVariables, workingDirPath, runtimeArguments, redirectOutput, isCoreClr, isNative, executeAsIs, assemblyToDebug, preferMono)
{
    //companion
    
    companion object : IMarshaller<RdUnitTestDebuggerSessionStartDescriptor> {
        override val _type: KClass<RdUnitTestDebuggerSessionStartDescriptor> = RdUnitTestDebuggerSessionStartDescriptor::class
        /**
         * A getter rather than a stored value, so each access builds a new RdId from the same
         * constant.
         */
        override val id: RdId get() = RdId(-6318578692274877097)
        
        /**
         * Fields are matched by position only, since nothing read here names a field, so this
         * order must match write exactly or every later value is misparsed.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestDebuggerSessionStartDescriptor  {
            val sessionId = buffer.readGuid()
            val name = buffer.readString()
            val executablePath = buffer.readString()
            val commandLineArgs = buffer.readString()
            // Each element's layout is defined by EnvironmentVariable.read, and elements keep the
            // order in which write emitted them.
            val environmentVariables = buffer.readList { EnvironmentVariable.read(ctx, buffer) }
            val workingDirPath = buffer.readString()
            // runtimeArguments is the only nullable field; readNullable checks the buffer to
            // decide whether a string follows, and yields null when none does.
            val runtimeArguments = buffer.readNullable { buffer.readString() }
            val redirectOutput = buffer.readBool()
            val isCoreClr = buffer.readBool()
            val isNative = buffer.readBool()
            val executeAsIs = buffer.readBool()
            val assemblyToDebug = buffer.readString()
            val preferMono = buffer.readBool()
            return RdUnitTestDebuggerSessionStartDescriptor(sessionId, name, executablePath, commandLineArgs, environmentVariables, workingDirPath, runtimeArguments, redirectOutput, isCoreClr, isNative, executeAsIs, assemblyToDebug, preferMono)
        }
        
        /**
         * This mirrors read, so any field that is added, removed or moved here needs the same
         * change at the same position in read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestDebuggerSessionStartDescriptor)  {
            buffer.writeGuid(value.sessionId)
            buffer.writeString(value.name)
            buffer.writeString(value.executablePath)
            buffer.writeString(value.commandLineArgs)
            buffer.writeList(value.environmentVariables) { v -> EnvironmentVariable.write(ctx, buffer, v) }
            buffer.writeString(value.workingDirPath)
            // writeNullable handles the null case itself, so the string writer runs only for a
            // non-null value.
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
        // Exact runtime classes are compared, so a subclass instance never equals an instance of
        // this class, even with identical fields.
        if (other == null || other::class != this::class) return false
        
        other as RdUnitTestDebuggerSessionStartDescriptor
        
        if (sessionId != other.sessionId) return false
        if (name != other.name) return false
        if (executablePath != other.executablePath) return false
        if (commandLineArgs != other.commandLineArgs) return false
        // List equality is order-sensitive, so the same environment variables in a different order
        // make two descriptors unequal.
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
        // Each field is folded in declaration order as __r*31 + hash, wrapping silently on Int
        // overflow, and a null runtimeArguments contributes 0. For example, if every field hashed
        // to 1, the first two steps would give (0*31+1)*31+1 = 32.
        var __r = 0
        __r = __r*31 + sessionId.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + executablePath.hashCode()
        __r = __r*31 + commandLineArgs.hashCode()
        __r = __r*31 + environmentVariables.hashCode()
        __r = __r*31 + workingDirPath.hashCode()
        __r = __r*31 + (runtimeArguments?.hashCode() ?: 0)
        __r = __r*31 + redirectOutput.hashCode()
        __r = __r*31 + isCoreClr.hashCode()
        __r = __r*31 + isNative.hashCode()
        __r = __r*31 + executeAsIs.hashCode()
        __r = __r*31 + assemblyToDebug.hashCode()
        __r = __r*31 + preferMono.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestDebuggerSessionStartDescriptor (")
        // Inside the indent block each field is printed as "name = value" on its own line, in
        // serialization order.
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
    
    /**
     * This renders through print into a PrettyPrinter set to singleLine, so toString yields the
     * same fields as print in one-line form.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
