// Stand-in for the backend protocol's request to refresh paths in the frontend's VFS (generated; used by 002's VFS
// interop): the paths, and whether the refresh may run asynchronously.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdFsRefreshRequest(val paths: List<String>, val async: Boolean) : IPrintable {
    companion object : IMarshaller<RdFsRefreshRequest> {
        private val paths = FrameworkMarshallers.String.list()
        override val _type: KClass<RdFsRefreshRequest> = RdFsRefreshRequest::class
        override val id: RdId get() = RdId(-4188991826307452508L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFsRefreshRequest = RdFsRefreshRequest(paths.read(ctx, buffer), buffer.readBool())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFsRefreshRequest) {
            paths.write(ctx, buffer, value.paths)
            buffer.writeBool(value.async)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdFsRefreshRequest (")
        printer.indent {
            print("paths = "); paths.print(printer); println()
            print("async = "); async.print(printer); println()
        }
        printer.print(")")
    }
}
