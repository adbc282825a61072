// Stand-in for the backend protocol's group of a code-cleanup action (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CleanupGroupModel : IPrintable {
    companion object : IMarshaller<CleanupGroupModel> {
        override val _type: KClass<CleanupGroupModel> = CleanupGroupModel::class
        override val id: RdId get() = RdId(-2232554186359469605L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CleanupGroupModel = CleanupGroupModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CleanupGroupModel) {}
    }

    override fun equals(other: Any?): Boolean = other is CleanupGroupModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CleanupGroupModel ()")
    }
}
