// Stand-in for the backend protocol's `LaunchableActivityModel` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class LaunchableActivityModel : IPrintable {
    companion object : IMarshaller<LaunchableActivityModel> {
        override val _type: KClass<LaunchableActivityModel> = LaunchableActivityModel::class
        override val id: RdId get() = RdId(5217207181975163194L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LaunchableActivityModel = LaunchableActivityModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LaunchableActivityModel) {}
    }

    override fun equals(other: Any?): Boolean = other is LaunchableActivityModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("LaunchableActivityModel ()")
    }
}
