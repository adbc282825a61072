/*
 * Holds the pid of a started process and an optional debugger pid as an immutable pair. The
 * marshaller writes no entity id, only the two fields in order, and read must consume them in that
 * same order. equals and hashCode both compare the two fields, and print lists them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.*
import com.jetbrains.rd.util.string.*
import kotlin.reflect.KClass

/**
 * Process started event arguments.
 */
data class ProcessStartedArgs(
    val startedProcessPid: Int,
    val debuggerPid: Int?,
) : IPrintable {
    //companion

    companion object : IMarshaller<ProcessStartedArgs> {
        override val _type: KClass<ProcessStartedArgs> = ProcessStartedArgs::class
        override val id: RdId get() = RdId(-6960450564487260030)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProcessStartedArgs {
            val startedProcessPid = buffer.readInt()
            // A null debuggerPid is sent as just the absence flag, with no int after it.
            val debuggerPid = buffer.readNullable { buffer.readInt() }
            return ProcessStartedArgs(startedProcessPid, debuggerPid)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProcessStartedArgs) {
            buffer.writeInt(value.startedProcessPid)
            buffer.writeNullable(value.debuggerPid) { buffer.writeInt(it) }
        }


    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class check means that only another ProcessStartedArgs can compare equal.
        if (other == null || other.javaClass != this.javaClass) return false

        other as ProcessStartedArgs

        if (startedProcessPid != other.startedProcessPid) return false
        if (debuggerPid != other.debuggerPid) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r * 31 + startedProcessPid.hashCode()
        // A null debuggerPid adds 0. For example, startedProcessPid 5 with a null debuggerPid
        // gives 0*31+5=5, then 5*31+0=155.
        __r = __r * 31 + (debuggerPid?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ProcessStartedArgs (")
        printer.indent {
            print("startedProcessPid = "); startedProcessPid.print(printer); println()
            print("debuggerPid = "); debuggerPid.print(printer); println()
        }
        printer.print(")")
    }
}
