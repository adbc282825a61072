// Stand-in for the IDE's rd model of a class template a new Unreal class can start from: its name.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ClassTemplateEntry (
    val name: String
) : IPrintable {
    companion object : IMarshaller<ClassTemplateEntry> {
        override val _type: KClass<ClassTemplateEntry> = ClassTemplateEntry::class
        override val id: RdId get() = RdId(7136411833764999969L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ClassTemplateEntry {
            val name = buffer.readString()
            return ClassTemplateEntry(name)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ClassTemplateEntry) {
            buffer.writeString(value.name)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ClassTemplateEntry (")
        printer.indent {
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
}
