/*
 * Carries a session outcome and the identity of one process across an rd protocol connection: the
 * session result, session id, optional collector arguments, handle, pid, an optional detach event
 * name and an ignore-profiler flag. A ProcessListener rides along as a bindable child. The
 * companion marshaller reads and writes the fields in one fixed order, so the read and write
 * methods must be changed together. The entity id is written first and reapplied with withId, so
 * the rebuilt object keeps the sender's identity. print dumps every field, and deepClone copies
 * the plain values but clones only the listener.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.*
import com.jetbrains.rd.framework.base.*
import com.jetbrains.rd.util.string.*
import kotlin.reflect.KClass

class ProcessResult(
    val sessionResult: SessionResult,
    val sessionId: Long,
    val collectorSessionArgs: CollectorSessionArgs?,
    val handle: Long,
    val pid: Int,
    val detachEventName: String?,
    val ignoreProfiler: Boolean,
    val processListener: ProcessListener,
) : RdBindableBase() {
    /**
     * Creates a new, empty ProcessListener, for callers that build a result locally rather than
     * reading one from a buffer.
     */
    constructor(
        sessionResult: SessionResult,
        sessionId: Long,
        collectorSessionArgs: CollectorSessionArgs?,
        handle: Long,
        pid: Int,
        detachEventName: String?,
        ignoreProfiler: Boolean,
    ) : this(sessionResult, sessionId, collectorSessionArgs, handle, pid, detachEventName, ignoreProfiler, ProcessListener())

    init {
        // Registering the listener as a bindable child makes it bind and unbind together with this
        // object.
        bindableChildren.add("processListener" to processListener)
    }


    companion object : IMarshaller<ProcessResult> {
        override val _type: KClass<ProcessResult> = ProcessResult::class
        /**
         * This type identifier must be the same on both ends, or the peer cannot match incoming
         * data to this marshaller.
         */
        override val id: RdId get() = RdId(-5018923743945545191)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProcessResult {
            val _id = RdId.read(buffer)
            val sessionResult = buffer.readEnum<SessionResult>()
            val sessionId = buffer.readLong()
            val collectorSessionArgs = buffer.readNullable { CollectorSessionArgs.read(ctx, buffer) }
            val handle = buffer.readLong()
            val pid = buffer.readInt()
            val detachEventName = buffer.readNullable { buffer.readString() }
            val ignoreProfiler = buffer.readBool()
            val processListener = ProcessListener.read(ctx, buffer)
            return ProcessResult(sessionResult, sessionId, collectorSessionArgs, handle, pid, detachEventName, ignoreProfiler, processListener).withId(_id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProcessResult) {
            value.rdid.write(buffer)
            buffer.writeInt(value.sessionResult.ordinal)
            buffer.writeLong(value.sessionId)
            buffer.writeNullable(value.collectorSessionArgs) { CollectorSessionArgs.write(ctx, buffer, it) }
            buffer.writeLong(value.handle)
            buffer.writeInt(value.pid)
            buffer.writeNullable(value.detachEventName) { buffer.writeString(it) }
            buffer.writeBool(value.ignoreProfiler)
            // The listener is written last because read consumes it last.
            ProcessListener.write(ctx, buffer, value.processListener)
        }


    }


    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ProcessResult (")
        printer.indent {
            print("sessionResult = "); sessionResult.print(printer); println()
            print("sessionId = "); sessionId.print(printer); println()
            print("collectorSessionArgs = "); collectorSessionArgs.print(printer); println()
            print("handle = "); handle.print(printer); println()
            print("pid = "); pid.print(printer); println()
            print("detachEventName = "); detachEventName.print(printer); println()
            print("ignoreProfiler = "); ignoreProfiler.print(printer); println()
            print("processListener = "); processListener.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ProcessResult   {
        // Every field except the listener is passed through as-is, collectorSessionArgs included.
        // The listener is cloned polymorphically, so the copy gets its own bindable child.
        return ProcessResult(
            sessionResult,
            sessionId,
            collectorSessionArgs,
            handle,
            pid,
            detachEventName,
            ignoreProfiler,
            processListener.deepClonePolymorphic()
        )
    }
}
