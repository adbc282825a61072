// Stand-in for the backend protocol's `RdNuGetProjectModel` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetProjectModel : IPrintable {
    companion object : IMarshaller<RdNuGetProjectModel> {
        override val _type: KClass<RdNuGetProjectModel> = RdNuGetProjectModel::class
        override val id: RdId get() = RdId(-8351858555208029670L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetProjectModel = RdNuGetProjectModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetProjectModel) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetProjectModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetProjectModel ()")
    }
}
