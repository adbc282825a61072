// Stand-in for the backend protocol's `DFAHintsFrontendInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DFAHintsFrontendInfo : IPrintable {
    companion object : IMarshaller<DFAHintsFrontendInfo> {
        override val _type: KClass<DFAHintsFrontendInfo> = DFAHintsFrontendInfo::class
        override val id: RdId get() = RdId(2443046648509042976L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DFAHintsFrontendInfo = DFAHintsFrontendInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DFAHintsFrontendInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is DFAHintsFrontendInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DFAHintsFrontendInfo ()")
    }
}
