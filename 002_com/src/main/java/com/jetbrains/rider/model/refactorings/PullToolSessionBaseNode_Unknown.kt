// Stand-in for the generated model of a PullToolSessionBaseNode subtype this side does not know: the base's fields and
// members, and the bytes it kept unread, written back as they came.
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Passes icon, text, the three properties, the fix list and the navigate signal to
 * PullToolSessionBaseNode, keeping unknownId and the unread bytes beside them.
 */
class PullToolSessionBaseNode_Unknown (
    icon: IconModel,
    text: String,
    _resolutionText: RdOptionalProperty<String>,
    _isEnabled: RdOptionalProperty<Boolean>,
    possibleFixes: List<String>,
    _selectedFix: RdOptionalProperty<Int>,
    _navigate: RdSignal<Unit>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : PullToolSessionBaseNode(icon, text, _resolutionText, _isEnabled, possibleFixes, _selectedFix, _navigate), IUnknownInstance {
    companion object : IMarshaller<PullToolSessionBaseNode_Unknown> {
        override val _type: KClass<PullToolSessionBaseNode_Unknown> = PullToolSessionBaseNode_Unknown::class
        override val id: RdId get() = RdId(-4313402606585766541L)

        /**
         * Always throws; instances come only from the constructor.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PullToolSessionBaseNode_Unknown =
            throw NotImplementedError("Unknown instances should not be read via serializer")

        /**
         * Writes the rdid, then the base fields in constructor order, then the raw tail.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PullToolSessionBaseNode_Unknown) {
            value.rdid.write(buffer)
            // The icon goes through writePolymorphic, which writes its type id ahead of its data,
            // so any IconModel subtype can be written and read back as itself.
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            buffer.writeString(value.text)
            RdOptionalProperty.write(ctx, buffer, value._resolutionText)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            // The fix list is written by hand, its size first and then each string, so an empty
            // list writes just 0.
            buffer.writeInt(value.possibleFixes.size)
            value.possibleFixes.forEach { buffer.writeString(it) }
            RdOptionalProperty.write(ctx, buffer, value._selectedFix)
            RdSignal.write(ctx, buffer, value._navigate)
            // The unread bytes close the record unchanged.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    /**
     * Prints the known fields; unknownId and unknownBytes are left out.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("PullToolSessionBaseNode_Unknown (")
        printer.indent {
            print("icon = "); icon.print(printer); println()
            print("text = "); text.print(printer); println()
            print("resolutionText = "); _resolutionText.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("possibleFixes = "); possibleFixes.print(printer); println()
            print("selectedFix = "); _selectedFix.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * The properties and the signal are cloned polymorphically, while icon, text, possibleFixes
     * and unknownBytes are the same references as in this node.
     */
    override fun deepClone(): PullToolSessionBaseNode_Unknown = PullToolSessionBaseNode_Unknown(
        icon, text, _resolutionText.deepClonePolymorphic(), _isEnabled.deepClonePolymorphic(), possibleFixes,
        _selectedFix.deepClonePolymorphic(), _navigate.deepClonePolymorphic(), unknownId, unknownBytes
    )
}
