/*
 * Holds a web-reference session whose kind has no marshaller here, so it can still be printed,
 * cloned and sent on. Its content property is the only decoded field. The companion's write sends
 * the rdid, that property and then the kept bytes. Its read always throws, so instances are made
 * only through the internal constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * A web-reference session of a subtype this side has no marshaller for, as its base's reader creates it: the base's
 * content and the rest of the object as raw bytes, written back unchanged.
 */
class RdWebReferenceSessionBase_Unknown
/**
 * unknownId names the undecoded kind; unknownBytes is never parsed here.
 */
internal constructor(
    _content: RdProperty<BeDialog?>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : RdWebReferenceSessionBase(_content), IUnknownInstance {
    companion object : IMarshaller<RdWebReferenceSessionBase_Unknown> {
        override val _type: KClass<RdWebReferenceSessionBase_Unknown> = RdWebReferenceSessionBase_Unknown::class

        override val id: RdId get() = RdId(6343712020994865206L)

        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdWebReferenceSessionBase_Unknown {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        /**
         * The order is the layout a reader meets: rdid, then content, then unknownBytes appended
         * unchanged.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdWebReferenceSessionBase_Unknown) {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._content)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdWebReferenceSessionBase_Unknown (")
        printer.indent {
            print("content = "); _content.print(printer); println()
        }
        printer.print(")")
    }

    // withId(rdid) gives the clone the same id; the content property is cloned, while the bytes
    // array is shared.
    override fun deepClone(): RdWebReferenceSessionBase_Unknown =
        RdWebReferenceSessionBase_Unknown(_content.deepClonePolymorphic(), unknownId, unknownBytes).withId(rdid)
}
