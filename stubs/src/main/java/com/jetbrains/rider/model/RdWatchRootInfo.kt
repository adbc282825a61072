// Stand-in for the backend protocol's watch root (generated; used by 002's VFS interop): whether the path the backend
// asks the frontend to watch is a directory, and whether its subdirectories are watched too.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdWatchRootInfo(val isDirectory: Boolean, val isRecursive: Boolean) : IPrintable {
    companion object : IMarshaller<RdWatchRootInfo> {
        override val _type: KClass<RdWatchRootInfo> = RdWatchRootInfo::class
        override val id: RdId get() = RdId(-1191346905789384388L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdWatchRootInfo = RdWatchRootInfo(buffer.readBool(), buffer.readBool())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdWatchRootInfo) {
            buffer.writeBool(value.isDirectory)
            buffer.writeBool(value.isRecursive)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdWatchRootInfo (")
        printer.indent {
            print("isDirectory = "); isDirectory.print(printer); println()
            print("isRecursive = "); isRecursive.print(printer); println()
        }
        printer.print(")")
    }
}
