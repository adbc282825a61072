// Stand-in for the backend protocol's `ComputeChildrenWithPropertiesArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ComputeChildrenWithPropertiesArg : IPrintable {
    companion object : IMarshaller<ComputeChildrenWithPropertiesArg> {
        override val _type: KClass<ComputeChildrenWithPropertiesArg> = ComputeChildrenWithPropertiesArg::class
        override val id: RdId get() = RdId(-7655777206873464710L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeChildrenWithPropertiesArg = ComputeChildrenWithPropertiesArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeChildrenWithPropertiesArg) {}
    }

    override fun equals(other: Any?): Boolean = other is ComputeChildrenWithPropertiesArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ComputeChildrenWithPropertiesArg ()")
    }
}
