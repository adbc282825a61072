/*
 * Describes a request to attach to a running process by id, optionally naming a CLR version, and
 * converts it to and from a buffer through its companion marshaller. The companion's write emits
 * processId before the nullable clrVersion, and read takes them back in that same order, so the
 * two methods must change together. equals, hashCode and print all cover both fields, so a decoded
 * copy compares equal to the value that was written.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class DotNetClrAttachStartInfo (
    val clrVersion: String?,
    processId: Int
) : ProcessIdAttachInfo (processId) {
    //companion
    
    companion object : IMarshaller<DotNetClrAttachStartInfo> {
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<DotNetClrAttachStartInfo> = DotNetClrAttachStartInfo::class
        
        /**
         * The identifier is a fixed constant wrapped in a new RdId on each access, and it is
         * exposed to the serialization framework through the IMarshaller contract.
         */
        override val id: RdId get() = RdId(-7129532224747290391)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetClrAttachStartInfo  {
            val processId = buffer.readInt()
            // The version goes through readNullable, paired with writeNullable in write, so a null
            // version comes back as null instead of as a string.
            val clrVersion = buffer.readNullable { buffer.readString() }
            return DotNetClrAttachStartInfo(clrVersion, processId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetClrAttachStartInfo)  {
            buffer.writeInt(value.processId)
            buffer.writeNullable(value.clrVersion) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using an is check means an instance of any
        // subclass is never equal to this one.
        if (other?.javaClass != javaClass) return false
        other as DotNetClrAttachStartInfo
        if (clrVersion != other.clrVersion) return false
        if (processId != other.processId) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // A null version adds 0. For example, a null version with processId 42 gives 0*31+0 = 0,
        // then 0*31+42 = 42.
        __r = __r*31 + if (clrVersion != null) clrVersion.hashCode() else 0
        __r = __r*31 + processId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("DotNetClrAttachStartInfo (")
        printer.indent {
            print("clrVersion = "); clrVersion.print(printer); println()
            print("processId = "); processId.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Renders the same output as print, but on a single line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
