// Stand-in for the backend protocol's `DFAProgressTrackFrontendInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DFAProgressTrackFrontendInfo : IPrintable {
    companion object : IMarshaller<DFAProgressTrackFrontendInfo> {
        override val _type: KClass<DFAProgressTrackFrontendInfo> = DFAProgressTrackFrontendInfo::class
        override val id: RdId get() = RdId(-6249026304030657934L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DFAProgressTrackFrontendInfo = DFAProgressTrackFrontendInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DFAProgressTrackFrontendInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is DFAProgressTrackFrontendInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DFAProgressTrackFrontendInfo ()")
    }
}
