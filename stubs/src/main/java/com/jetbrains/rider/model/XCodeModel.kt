// Stand-in for the backend protocol's `XCodeModel` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class XCodeModel : IPrintable {
    companion object : IMarshaller<XCodeModel> {
        override val _type: KClass<XCodeModel> = XCodeModel::class
        override val id: RdId get() = RdId(17959913518878743L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XCodeModel = XCodeModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XCodeModel) {}
    }

    override fun equals(other: Any?): Boolean = other is XCodeModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("XCodeModel ()")
    }
}
