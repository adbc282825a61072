// Stand-in for the backend protocol's string pair model (struct), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class StringPair (
    val first: String,
    val second: String
) : IPrintable {
    companion object : IMarshaller<StringPair> {
        override val _type: KClass<StringPair> = StringPair::class
        override val id: RdId get() = RdId(-90360606733169285L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringPair {
            val first = buffer.readString()
            val second = buffer.readString()
            return StringPair(first, second)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringPair) {
            buffer.writeString(value.first)
            buffer.writeString(value.second)
        }
    }

    /**
     * toString does not call this method here, since a data class keeps Kotlin's form;
     * rd-generated models build toString from print.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("StringPair (")
        printer.indent {
            print("first = "); first.print(printer); println()
            print("second = "); second.print(printer); println()
        }
        printer.print(")")
    }
}
