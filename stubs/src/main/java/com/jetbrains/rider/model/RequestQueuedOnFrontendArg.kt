// Stand-in for the backend protocol's request queued on frontend arg model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RequestQueuedOnFrontendArg (
    val requestId: Int
) : IPrintable {
    companion object : IMarshaller<RequestQueuedOnFrontendArg> {
        override val _type: KClass<RequestQueuedOnFrontendArg> = RequestQueuedOnFrontendArg::class
        override val id: RdId get() = RdId(-2316428806130622089L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RequestQueuedOnFrontendArg {
            val requestId = buffer.readInt()
            return RequestQueuedOnFrontendArg(requestId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RequestQueuedOnFrontendArg) {
            buffer.writeInt(value.requestId)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RequestQueuedOnFrontendArg (")
        printer.indent {
            print("requestId = "); requestId.print(printer); println()
        }
        printer.print(")")
    }
}
