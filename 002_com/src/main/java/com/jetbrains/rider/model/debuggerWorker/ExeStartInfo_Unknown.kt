// Stand-in for the generated model of a ExeStartInfo subtype this side does not know: the base's fields and the bytes it
// kept unread, written back as they came.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Passes the seven launch fields to ExeStartInfo and keeps unknownId and the unread bytes beside
 * them.
 */
class ExeStartInfo_Unknown (
    exePath: String,
    workingDirectory: String,
    arguments: String,
    environmentVariables: List<StringPair>,
    runtimeArguments: String?,
    executeAsIs: Boolean,
    useExternalConsole: Boolean,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : ExeStartInfo(exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole), IUnknownInstance {
    companion object : IMarshaller<ExeStartInfo_Unknown> {
        override val _type: KClass<ExeStartInfo_Unknown> = ExeStartInfo_Unknown::class
        override val id: RdId get() = RdId(-285844604019642287L)

        /**
         * Always throws; an instance can only be built through the constructor.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExeStartInfo_Unknown =
            throw NotImplementedError("Unknown instances should not be read via serializer")

        /**
         * Fields go in constructor order, from exePath through useExternalConsole, followed by the
         * raw tail.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExeStartInfo_Unknown) {
            buffer.writeString(value.exePath)
            buffer.writeString(value.workingDirectory)
            buffer.writeString(value.arguments)
            // writeList writes the count and then each StringPair through its marshaller, so an
            // empty list costs only the count.
            buffer.writeList(value.environmentVariables) { StringPair.write(ctx, buffer, it) }
            // A null runtimeArguments writes only the absent flag; a present one writes the flag
            // and then the string.
            buffer.writeNullable(value.runtimeArguments) { buffer.writeString(it) }
            buffer.writeBool(value.executeAsIs)
            buffer.writeBool(value.useExternalConsole)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    /**
     * Equality needs the exact same runtime class and compares the seven launch fields only, so
     * two instances that differ only in unknownId or unknownBytes compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        other as ExeStartInfo_Unknown
        if (exePath != other.exePath) return false
        if (workingDirectory != other.workingDirectory) return false
        if (arguments != other.arguments) return false
        if (environmentVariables != other.environmentVariables) return false
        if (runtimeArguments != other.runtimeArguments) return false
        if (executeAsIs != other.executeAsIs) return false
        if (useExternalConsole != other.useExternalConsole) return false
        return true
    }

    /**
     * Folds each field into __r by multiplying by 31 and adding that field's hash. For instance,
     * if __r is 0 before the two booleans, executeAsIs true adds 1231, and useExternalConsole
     * false then gives 1231*31+1237 = 39398.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + exePath.hashCode()
        __r = __r*31 + workingDirectory.hashCode()
        __r = __r*31 + arguments.hashCode()
        __r = __r*31 + environmentVariables.hashCode()
        // A null runtimeArguments contributes 0, because the nullable hashCode extension returns 0
        // for null.
        __r = __r*31 + runtimeArguments.hashCode()
        __r = __r*31 + executeAsIs.hashCode()
        __r = __r*31 + useExternalConsole.hashCode()
        return __r
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ExeStartInfo_Unknown (")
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
     * Builds a single-line PrettyPrinter, prints into it and returns its text, so toString matches
     * print but without line breaks.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
