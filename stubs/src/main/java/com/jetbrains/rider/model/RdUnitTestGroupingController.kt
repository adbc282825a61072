// Stand-in for the backend protocol's `RdUnitTestGroupingController` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUnitTestGroupingController : IPrintable {
    companion object : IMarshaller<RdUnitTestGroupingController> {
        override val _type: KClass<RdUnitTestGroupingController> = RdUnitTestGroupingController::class
        override val id: RdId get() = RdId(4540618724113496410L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestGroupingController = RdUnitTestGroupingController()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestGroupingController) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUnitTestGroupingController
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUnitTestGroupingController ()")
    }
}
