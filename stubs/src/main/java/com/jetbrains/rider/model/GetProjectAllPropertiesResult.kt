// Stand-in for the backend protocol's answer with all the properties of a runnable project (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetProjectAllPropertiesResult : IPrintable {
    companion object : IMarshaller<GetProjectAllPropertiesResult> {
        override val _type: KClass<GetProjectAllPropertiesResult> = GetProjectAllPropertiesResult::class
        override val id: RdId get() = RdId(-2200337399789490245L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetProjectAllPropertiesResult = GetProjectAllPropertiesResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetProjectAllPropertiesResult) {}
    }

    override fun equals(other: Any?): Boolean = other is GetProjectAllPropertiesResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetProjectAllPropertiesResult ()")
    }
}
