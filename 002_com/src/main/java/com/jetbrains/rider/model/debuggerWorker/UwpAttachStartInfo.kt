/*
 * Carries a process id, held by the ProcessIdAttachInfo base, plus an optional thread id, and
 * moves both across the rd protocol through the companion marshaller. write emits the process id
 * before the nullable thread id, and read takes them back in that same order, so the two methods
 * must change together. equals, hashCode and print cover both fields, and toString sends print to
 * a single-line PrettyPrinter.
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

/**
 * The constructor lists threadIdToResume before processId, which is the reverse of the wire order,
 * so read passes its locals to it in swapped positions.
 */
class UwpAttachStartInfo (
    val threadIdToResume: Int?,
    processId: Int
) : ProcessIdAttachInfo(processId) {
    
    companion object : IMarshaller<UwpAttachStartInfo> {
        override val _type: KClass<UwpAttachStartInfo> = UwpAttachStartInfo::class
        override val id: RdId get() = RdId(4163744309789220080)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UwpAttachStartInfo  {
            val processId = buffer.readInt()
            val threadIdToResume = buffer.readNullable { buffer.readInt() }
            return UwpAttachStartInfo(threadIdToResume, processId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UwpAttachStartInfo)  {
            buffer.writeInt(value.processId)
            buffer.writeNullable(value.threadIdToResume) { buffer.writeInt(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass is never equal to an
        // instance of this class.
        if (other == null || other::class != this::class) return false
        
        other as UwpAttachStartInfo
        
        if (threadIdToResume != other.threadIdToResume) return false
        if (processId != other.processId) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // A null thread id adds 0; for example threadIdToResume 2 and processId 7 give
        // (0*31+2)*31+7 = 69.
        __r = __r*31 + if (threadIdToResume != null) threadIdToResume.hashCode() else 0
        __r = __r*31 + processId.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("UwpAttachStartInfo (")
        printer.indent {
            print("threadIdToResume = "); threadIdToResume.print(printer); println()
            print("processId = "); processId.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
