/*
 * Keeps a SimpleOption whose concrete kind is not known here so it can still be sent on. The
 * shared enabled, visible and indent fields are held as for any option, and the unread tail is
 * held as raw bytes. Instances come only from the internal constructor, since reading through the
 * companion marshaller throws; writing puts the rdid first, then the known fields, then the tail.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * A SimpleOption of a kind this side has no marshaller for: the common fields, with the bytes of the unknown kind kept as
 * they came so it can be written back unchanged.
 */
class SimpleOption_Unknown
internal constructor(
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : SimpleOption(_enabled, _visible, indent), IUnknownInstance {
    companion object : IMarshaller<SimpleOption_Unknown> {
        override val _type: KClass<SimpleOption_Unknown> = SimpleOption_Unknown::class

        override val id: RdId get() = RdId(5416520827267802909L)

        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SimpleOption_Unknown {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SimpleOption_Unknown) {
            // The rdid is written before any field, so a reader must take the id before enabled.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            // The retained bytes go last and unchanged, so whatever followed indent when the
            // option arrived follows it again.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SimpleOption_Unknown (")
        printer.indent {
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            print("indent = "); indent.print(printer); println()
        }
        printer.print(")")
    }

    override fun deepClone(): SimpleOption_Unknown =
        SimpleOption_Unknown(_enabled.deepClonePolymorphic(), _visible.deepClonePolymorphic(), indent, unknownId, unknownBytes).withId(rdid)
}
