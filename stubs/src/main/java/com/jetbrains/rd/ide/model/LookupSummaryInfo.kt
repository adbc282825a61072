// Stand-in for the IDE's rd model of the summary shown beside a completion item: its text.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class LookupSummaryInfo (
    val text: String
) : IPrintable {
    companion object : IMarshaller<LookupSummaryInfo> {
        override val _type: KClass<LookupSummaryInfo> = LookupSummaryInfo::class
        override val id: RdId get() = RdId(-5091062996469711837L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LookupSummaryInfo {
            val text = buffer.readString()
            return LookupSummaryInfo(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LookupSummaryInfo) {
            buffer.writeString(value.text)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("LookupSummaryInfo (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
