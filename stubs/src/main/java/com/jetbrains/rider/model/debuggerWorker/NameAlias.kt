// Stand-in for the backend protocol's name alias model (struct), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class NameAlias (
    val name: String,
    val alias: String
) : IPrintable {
    companion object : IMarshaller<NameAlias> {
        override val _type: KClass<NameAlias> = NameAlias::class
        override val id: RdId get() = RdId(2046804869021996358L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NameAlias {
            val name = buffer.readString()
            val alias = buffer.readString()
            return NameAlias(name, alias)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NameAlias) {
            buffer.writeString(value.name)
            buffer.writeString(value.alias)
        }
    }

    /**
     * A data class keeps Kotlin's own toString here, whereas rd-generated models build toString
     * from this print method.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("NameAlias (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("alias = "); alias.print(printer); println()
        }
        printer.print(")")
    }
}
