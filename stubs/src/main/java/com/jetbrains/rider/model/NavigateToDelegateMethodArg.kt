// Stand-in for the backend protocol's `NavigateToDelegateMethodArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class NavigateToDelegateMethodArg : IPrintable {
    companion object : IMarshaller<NavigateToDelegateMethodArg> {
        override val _type: KClass<NavigateToDelegateMethodArg> = NavigateToDelegateMethodArg::class
        override val id: RdId get() = RdId(3778710265920024369L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NavigateToDelegateMethodArg = NavigateToDelegateMethodArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NavigateToDelegateMethodArg) {}
    }

    override fun equals(other: Any?): Boolean = other is NavigateToDelegateMethodArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("NavigateToDelegateMethodArg ()")
    }
}
