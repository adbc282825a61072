// Stand-in for the backend protocol's `FindExampleResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class FindExampleResult : IPrintable {
    companion object : IMarshaller<FindExampleResult> {
        override val _type: KClass<FindExampleResult> = FindExampleResult::class
        override val id: RdId get() = RdId(5628197503955346715L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FindExampleResult = FindExampleResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FindExampleResult) {}
    }

    override fun equals(other: Any?): Boolean = other is FindExampleResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("FindExampleResult ()")
    }
}
