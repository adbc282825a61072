// Stand-in for the backend protocol's `DFAPredictedExecutionStatementHighlightFrontendInfo` (struct), written like the generated models; no file reads or writes a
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
 * Marshals as an empty struct: read builds a new instance without touching the buffer, write emits
 * nothing, and any two instances are equal with hash 0.
 */
class DFAPredictedExecutionStatementHighlightFrontendInfo : IPrintable {
    companion object : IMarshaller<DFAPredictedExecutionStatementHighlightFrontendInfo> {
        override val _type: KClass<DFAPredictedExecutionStatementHighlightFrontendInfo> = DFAPredictedExecutionStatementHighlightFrontendInfo::class
        override val id: RdId get() = RdId(-8165831720988381039L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DFAPredictedExecutionStatementHighlightFrontendInfo = DFAPredictedExecutionStatementHighlightFrontendInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DFAPredictedExecutionStatementHighlightFrontendInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is DFAPredictedExecutionStatementHighlightFrontendInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DFAPredictedExecutionStatementHighlightFrontendInfo ()")
    }
}
