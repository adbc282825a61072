// Stand-in for the backend protocol's `DFAExceptionAbortedFrontendInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DFAExceptionAbortedFrontendInfo : IPrintable {
    companion object : IMarshaller<DFAExceptionAbortedFrontendInfo> {
        override val _type: KClass<DFAExceptionAbortedFrontendInfo> = DFAExceptionAbortedFrontendInfo::class
        override val id: RdId get() = RdId(7157521576574606252L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DFAExceptionAbortedFrontendInfo = DFAExceptionAbortedFrontendInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DFAExceptionAbortedFrontendInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is DFAExceptionAbortedFrontendInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DFAExceptionAbortedFrontendInfo ()")
    }
}
