// Stand-in for the backend protocol's `CodeSymbolsData` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CodeSymbolsData : IPrintable {
    companion object : IMarshaller<CodeSymbolsData> {
        override val _type: KClass<CodeSymbolsData> = CodeSymbolsData::class
        override val id: RdId get() = RdId(-6389072808211226779L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeSymbolsData = CodeSymbolsData()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeSymbolsData) {}
    }

    override fun equals(other: Any?): Boolean = other is CodeSymbolsData
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CodeSymbolsData ()")
    }
}
