// Stand-in for the backend protocol's `DFAGraySpanFrontendInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DFAGraySpanFrontendInfo : IPrintable {
    companion object : IMarshaller<DFAGraySpanFrontendInfo> {
        override val _type: KClass<DFAGraySpanFrontendInfo> = DFAGraySpanFrontendInfo::class
        override val id: RdId get() = RdId(-9193432214643850247L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DFAGraySpanFrontendInfo = DFAGraySpanFrontendInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DFAGraySpanFrontendInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is DFAGraySpanFrontendInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DFAGraySpanFrontendInfo ()")
    }
}
