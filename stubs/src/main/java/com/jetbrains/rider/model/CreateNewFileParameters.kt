// Stand-in for the backend protocol's `CreateNewFileParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CreateNewFileParameters : IPrintable {
    companion object : IMarshaller<CreateNewFileParameters> {
        override val _type: KClass<CreateNewFileParameters> = CreateNewFileParameters::class
        override val id: RdId get() = RdId(-7133914578154901737L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CreateNewFileParameters = CreateNewFileParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CreateNewFileParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is CreateNewFileParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CreateNewFileParameters ()")
    }
}
