/*
 * Passes the common option fields to the CodeStyleOptionBase constructor and keeps unknownId and
 * unknownBytes beside them. The companion marshaller can only write such an instance; reading
 * through it throws. Printing and deep cloning cover the common fields, and the clone carries over
 * the rdid.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.Severity
import kotlin.reflect.KClass

/**
 * A code-style option of a kind this side has no marshaller for: the common option fields, with the bytes of the
 * unknown kind kept as they came so it can be written back unchanged.
 */
class CodeStyleOptionBase_Unknown
internal constructor(
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<RichTextModel?>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip), IUnknownInstance {
    companion object : IMarshaller<CodeStyleOptionBase_Unknown> {
        override val _type: KClass<CodeStyleOptionBase_Unknown> = CodeStyleOptionBase_Unknown::class

        /**
         * A fixed id, written as a literal rather than taken from a hash of the class name the way
         * FindSyntaxErrorsArgs gets its id.
         */
        override val id: RdId get() = RdId(-2795212390317423520L)

        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleOptionBase_Unknown {
            // Every call fails with NotImplementedError, so of this marshaller only write is
            // usable.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleOptionBase_Unknown) {
            // The wire order is rdid, id, description, nullable severity, isEnabled,
            // isHighlighted, tooltip and then the kept bytes. Changing this order changes the
            // layout that is sent.
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            buffer.writeNullable(value.severity) { Severity.write(ctx, buffer, it) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
            // The kept bytes go last, after the common fields, with no change to them.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    // The output lists only the common fields; unknownId and unknownBytes are not printed.
    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStyleOptionBase_Unknown (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("description = "); description.print(printer); println()
            print("severity = "); severity.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("isHighlighted = "); _isHighlighted.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
        }
        printer.print(")")
    }

    // The three properties are deep-cloned, but the clone shares the same unknownBytes array and
    // unknownId. withId(rdid) gives the clone the original's protocol id.
    override fun deepClone(): CodeStyleOptionBase_Unknown =
        CodeStyleOptionBase_Unknown(id, description, severity, _isEnabled.deepClonePolymorphic(), _isHighlighted.deepClonePolymorphic(),
                                    _tooltip.deepClonePolymorphic(), unknownId, unknownBytes).withId(rdid)
}
