/*
 * Groups the smart-step-into candidates for one location with a current index, a target index and
 * details of the called method, and carries them over an rd protocol connection. The companion
 * marshaller writes the six fields in declaration order and reads them back in the same order. The
 * elements list is handled entry by entry by SmartStepIntoElementProxy's own marshaller with the
 * same context, so that class's wire format is nested inside this one. print emits an indented
 * block and prints the list through each element's print.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SmartStepIntoInfoProxy (
    val currentIndex: Int,
    val targetIndex: Int,
    val elements: List<SmartStepIntoElementProxy>,
    val calleeMethodToken: Int,
    val calleeMethodIdentifier: String?,
    val caleeMethodMaxIlOffset: Int
) : IPrintable {
    
    companion object : IMarshaller<SmartStepIntoInfoProxy> {
        override val _type: KClass<SmartStepIntoInfoProxy> = SmartStepIntoInfoProxy::class
        override val id: RdId get() = RdId(9056696231671991710)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SmartStepIntoInfoProxy  {
            val currentIndex = buffer.readInt()
            val targetIndex = buffer.readInt()
            // Each list entry is decoded by SmartStepIntoElementProxy.read. readList decides how
            // many entries to read, so the entry format must match what writeList produced.
            val elements = buffer.readList { SmartStepIntoElementProxy.read(ctx, buffer) }
            val calleeMethodToken = buffer.readInt()
            // calleeMethodIdentifier may be null, so it is read through readNullable, paired with
            // writeNullable in write.
            val calleeMethodIdentifier = buffer.readNullable { buffer.readString() }
            val caleeMethodMaxIlOffset = buffer.readInt()
            return SmartStepIntoInfoProxy(currentIndex, targetIndex, elements, calleeMethodToken, calleeMethodIdentifier, caleeMethodMaxIlOffset)
        }
        
        /**
         * Must write the fields in exactly the order read expects them, including the nested
         * element records.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SmartStepIntoInfoProxy)  {
            buffer.writeInt(value.currentIndex)
            buffer.writeInt(value.targetIndex)
            buffer.writeList(value.elements) { v -> SmartStepIntoElementProxy.write(ctx, buffer, v) }
            buffer.writeInt(value.calleeMethodToken)
            buffer.writeNullable(value.calleeMethodIdentifier) { buffer.writeString(it) }
            buffer.writeInt(value.caleeMethodMaxIlOffset)
        }
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SmartStepIntoInfoProxy (")
        printer.indent {
            print("currentIndex = "); currentIndex.print(printer); println()
            print("targetIndex = "); targetIndex.print(printer); println()
            print("elements = "); elements.print(printer); println()
            print("calleeMethodToken = "); calleeMethodToken.print(printer); println()
            print("calleeMethodIdentifier = "); calleeMethodIdentifier.print(printer); println()
            print("caleeMethodMaxIlOffset = "); caleeMethodMaxIlOffset.print(printer); println()
        }
        printer.print(")")
    }
}
