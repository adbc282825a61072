// Stand-in for the backend protocol's `GetDelegateMethodSourceDataResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetDelegateMethodSourceDataResult : IPrintable {
    companion object : IMarshaller<GetDelegateMethodSourceDataResult> {
        override val _type: KClass<GetDelegateMethodSourceDataResult> = GetDelegateMethodSourceDataResult::class
        override val id: RdId get() = RdId(-230227459961150229L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetDelegateMethodSourceDataResult = GetDelegateMethodSourceDataResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetDelegateMethodSourceDataResult) {}
    }

    override fun equals(other: Any?): Boolean = other is GetDelegateMethodSourceDataResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetDelegateMethodSourceDataResult ()")
    }
}
