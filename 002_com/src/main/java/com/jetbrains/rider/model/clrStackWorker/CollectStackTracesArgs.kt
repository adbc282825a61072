/*
 * Carries a request to collect stack traces: a process id, an optional timeout in milliseconds and
 * two flags that default to false. The companion marshaller writes pid, timeoutMS, suspend and
 * createSnapshotAndAttach in that order, and read takes them back in the same order. Adding or
 * reordering a field therefore means changing both methods. The defaults apply only when the
 * object is built in Kotlin code; read passes every field explicitly, so whatever the peer sent
 * wins.
 */
package com.jetbrains.rider.model.clrStackWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CollectStackTracesArgs (
    val pid: Int,
    val timeoutMS: Int?,
    val suspend: Boolean = false,
    val createSnapshotAndAttach: Boolean = false
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CollectStackTracesArgs> {
        override val _type: KClass<CollectStackTracesArgs> = CollectStackTracesArgs::class
        /**
         * Identifier the rd framework uses to find this marshaller; both ends must agree on it.
         */
        override val id: RdId get() = RdId(4631620986201744348L)
        
        @Suppress("NAME_SHADOWING")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectStackTracesArgs {
            val pid = buffer.readInt()
            // The timeout may be absent, so it is read with readNullable, which pairs with
            // writeNullable in write. A null sent by the peer comes back as null, not as zero.
            val timeoutMS = buffer.readNullable { buffer.readInt() }
            val suspend = buffer.readBool()
            // Read after suspend because write puts the two flags in this order; swapping them
            // would silently exchange their values.
            val createSnapshotAndAttach = buffer.readBool()
            return CollectStackTracesArgs(pid, timeoutMS, suspend, createSnapshotAndAttach)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectStackTracesArgs)  {
            buffer.writeInt(value.pid)
            buffer.writeNullable(value.timeoutMS) { buffer.writeInt(it) }
            buffer.writeBool(value.suspend)
            buffer.writeBool(value.createSnapshotAndAttach)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as CollectStackTracesArgs
        
        if (pid != other.pid) return false
        // Compares nullable Ints by value, so two null timeouts are equal and null differs from 0.
        if (timeoutMS != other.timeoutMS) return false
        if (suspend != other.suspend) return false
        if (createSnapshotAndAttach != other.createSnapshotAndAttach) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + pid.hashCode()
        // A null timeout adds 0, so null and a timeout of 0 hash alike, while equals still tells
        // them apart.
        __r = __r*31 + (timeoutMS?.hashCode() ?: 0)
        __r = __r*31 + suspend.hashCode()
        __r = __r*31 + createSnapshotAndAttach.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CollectStackTracesArgs (")
        printer.indent { 
            print("pid = "); pid.print(printer); println()
            print("timeoutMS = "); timeoutMS.print(printer); println()
            print("suspend = "); suspend.print(printer); println()
            print("createSnapshotAndAttach = "); createSnapshotAndAttach.print(printer); println()
        }
        printer.print(")")
    }
    //toString
    override fun toString() = "CollectStackTracesArgs(pid=$pid, timeoutMS=$timeoutMS, suspend=$suspend, createSnapshotAndAttach=$createSnapshotAndAttach)"
}
