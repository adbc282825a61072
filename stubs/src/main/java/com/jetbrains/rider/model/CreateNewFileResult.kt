// Stand-in for the backend protocol's `CreateNewFileResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CreateNewFileResult : IPrintable {
    companion object : IMarshaller<CreateNewFileResult> {
        override val _type: KClass<CreateNewFileResult> = CreateNewFileResult::class
        override val id: RdId get() = RdId(-241757445020036150L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CreateNewFileResult = CreateNewFileResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CreateNewFileResult) {}
    }

    override fun equals(other: Any?): Boolean = other is CreateNewFileResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CreateNewFileResult ()")
    }
}
