/*
 * Represents an option whose concrete type was not recognised while reading. It holds the decoded
 * base fields plus the type id and the remaining bytes as read. Instances are built through the
 * internal constructor, for example by readUnknownInstance in the base class. The companion
 * marshaller can write them back but not read them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProjectTemplateOption_Unknown
internal constructor(
    name: String,
    presentation: String,
    tooltip: String?,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : RdProjectTemplateOption(name, presentation, tooltip), IUnknownInstance {
    companion object : IMarshaller<RdProjectTemplateOption_Unknown> {
        override val _type: KClass<RdProjectTemplateOption_Unknown> = RdProjectTemplateOption_Unknown::class

        override val id: RdId get() = RdId(-6291321429929069490L)

        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateOption_Unknown {
            // Reading goes through RdProjectTemplateOption.readUnknownInstance instead, so this
            // path always throws.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateOption_Unknown) {
            buffer.writeString(value.name)
            buffer.writeString(value.presentation)
            buffer.writeNullable(value.tooltip) { buffer.writeString(it) }
            // The raw bytes follow the base fields, reproducing the layout that
            // readUnknownInstance consumed; unknownId itself is not written here.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }


    }
    // Equality looks only at name, presentation and tooltip, so two unknown options with different
    // unknownId or unknownBytes still compare equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RdProjectTemplateOption_Unknown

        if (name != other.name) return false
        if (presentation != other.presentation) return false
        if (tooltip != other.tooltip) return false

        return true
    }
    // Hashes the same three fields as equals, keeping the two consistent; a null tooltip
    // contributes 0.
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + presentation.hashCode()
        __r = __r*31 + if (tooltip != null) tooltip.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProjectTemplateOption_Unknown (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("presentation = "); presentation.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
