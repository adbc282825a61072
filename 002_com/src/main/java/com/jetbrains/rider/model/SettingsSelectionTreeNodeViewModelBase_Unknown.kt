/*
 * Keeps a settings tree node of a kind this side cannot decode, with its settingName, description
 * and isSelected property, so it can still be printed, cloned and sent on. The companion's write
 * sends the rdid, the two strings, the property and the kept bytes, in that order. Its read always
 * throws, so an instance comes only from the internal constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * A SettingsSelectionTreeNodeViewModelBase of a kind this side has no marshaller for: the common fields, with the bytes of the unknown kind kept as
 * they came so it can be written back unchanged.
 */
class SettingsSelectionTreeNodeViewModelBase_Unknown
/**
 * unknownId names the undecoded kind; unknownBytes holds the rest of the object, which is never
 * parsed here.
 */
internal constructor(
    settingName: String,
    description: String,
    _isSelected: RdProperty<Boolean?>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : SettingsSelectionTreeNodeViewModelBase(settingName, description, _isSelected), IUnknownInstance {
    companion object : IMarshaller<SettingsSelectionTreeNodeViewModelBase_Unknown> {
        override val _type: KClass<SettingsSelectionTreeNodeViewModelBase_Unknown> = SettingsSelectionTreeNodeViewModelBase_Unknown::class

        override val id: RdId get() = RdId(-5258287008073548770L)

        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsSelectionTreeNodeViewModelBase_Unknown {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        /**
         * The order here is the layout a reader meets, with the kept bytes last and unchanged.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsSelectionTreeNodeViewModelBase_Unknown) {
            value.rdid.write(buffer)
            buffer.writeString(value.settingName)
            buffer.writeString(value.description)
            RdProperty.write(ctx, buffer, value._isSelected)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    // unknownId and unknownBytes are left out of the printout.
    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsSelectionTreeNodeViewModelBase_Unknown (")
        printer.indent {
            print("settingName = "); settingName.print(printer); println()
            print("description = "); description.print(printer); println()
            print("isSelected = "); _isSelected.print(printer); println()
        }
        printer.print(")")
    }

    // The clone keeps the rdid through withId and gets its own isSelected property, but shares the
    // unknownBytes array and the two strings.
    override fun deepClone(): SettingsSelectionTreeNodeViewModelBase_Unknown =
        SettingsSelectionTreeNodeViewModelBase_Unknown(settingName, description, _isSelected.deepClonePolymorphic(), unknownId, unknownBytes).withId(rdid)
}
