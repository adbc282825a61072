// Stand-in for the backend protocol's `DFALoopPositionAndIterationFrontendInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * Marshals as an empty struct: read consumes no bytes and write emits none, so every instance
 * equals every other and hashes to 0.
 */
class DFALoopPositionAndIterationFrontendInfo : IPrintable {
    companion object : IMarshaller<DFALoopPositionAndIterationFrontendInfo> {
        override val _type: KClass<DFALoopPositionAndIterationFrontendInfo> = DFALoopPositionAndIterationFrontendInfo::class
        override val id: RdId get() = RdId(5134950992227563007L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DFALoopPositionAndIterationFrontendInfo = DFALoopPositionAndIterationFrontendInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DFALoopPositionAndIterationFrontendInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is DFALoopPositionAndIterationFrontendInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DFALoopPositionAndIterationFrontendInfo ()")
    }
}
