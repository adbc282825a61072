// Stand-in for the generated model of an RdUnitTestDebuggerSessionBase subtype this side does not know: the base's
// fields and members, and the bytes it kept unread, written back as they came.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Holds a debugger session of a kind this side cannot decode. It carries the base's start
 * descriptor, pid property and the terminate, terminated, stdout and stderr signals. unknownId
 * names the undecoded kind, and unknownBytes is the rest of the object, left unparsed.
 */
class RdUnitTestDebuggerSessionBase_Unknown (
    sessionStartDescriptor: RdUnitTestDebuggerSessionStartDescriptorBase,
    _pid: RdOptionalProperty<Int>,
    _terminate: RdSignal<Boolean>,
    _terminated: RdSignal<Unit>,
    _stdout: RdSignal<String?>,
    _stderr: RdSignal<String?>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : RdUnitTestDebuggerSessionBase(sessionStartDescriptor, _pid, _terminate, _terminated, _stdout, _stderr), IUnknownInstance {
    companion object : IMarshaller<RdUnitTestDebuggerSessionBase_Unknown> {
        override val _type: KClass<RdUnitTestDebuggerSessionBase_Unknown> = RdUnitTestDebuggerSessionBase_Unknown::class
        override val id: RdId get() = RdId(3386424893522935765L)

        /**
         * Always throws, so an instance must be built through its constructor rather than read
         * through this marshaller.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestDebuggerSessionBase_Unknown =
            throw NotImplementedError("Unknown instances should not be read via serializer")

        /**
         * Writes the wire layout in order: the rdid, then the start descriptor written
         * polymorphically so its concrete kind goes with it, then the pid property, then the four
         * signals, and last the kept bytes appended unchanged. Reordering these steps changes what
         * a reader finds.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestDebuggerSessionBase_Unknown) {
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.sessionStartDescriptor)
            RdOptionalProperty.write(ctx, buffer, value._pid)
            RdSignal.write(ctx, buffer, value._terminate)
            RdSignal.write(ctx, buffer, value._terminated)
            RdSignal.write(ctx, buffer, value._stdout)
            RdSignal.write(ctx, buffer, value._stderr)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    /**
     * Prints the descriptor, the pid and the four signals; unknownId and unknownBytes are not
     * shown.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestDebuggerSessionBase_Unknown (")
        printer.indent {
            print("sessionStartDescriptor = "); sessionStartDescriptor.print(printer); println()
            print("pid = "); _pid.print(printer); println()
            print("terminate = "); _terminate.print(printer); println()
            print("terminated = "); _terminated.print(printer); println()
            print("stdout = "); _stdout.print(printer); println()
            print("stderr = "); _stderr.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Clones the pid property and each signal through deepClonePolymorphic, while the start
     * descriptor, unknownId and the unknownBytes array are passed as the same references.
     */
    override fun deepClone(): RdUnitTestDebuggerSessionBase_Unknown = RdUnitTestDebuggerSessionBase_Unknown(
        sessionStartDescriptor, _pid.deepClonePolymorphic(), _terminate.deepClonePolymorphic(), _terminated.deepClonePolymorphic(),
        _stdout.deepClonePolymorphic(), _stderr.deepClonePolymorphic(), unknownId, unknownBytes
    )
}
