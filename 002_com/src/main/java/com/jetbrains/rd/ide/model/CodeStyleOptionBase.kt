/*
 * Holds the fields shared by every code style option sent over the rd protocol: id, description,
 * an optional severity, and three reactive properties for enabled state, highlighting and tooltip.
 * Subclasses pass in those properties, and the init block registers them as bindable children so
 * they bind together with the object. The companion reads an option whose concrete subtype is
 * unknown on this side and keeps its extra bytes, so nothing is lost.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rider.model.Severity

@Suppress("EqualsOrHashCode")
abstract class CodeStyleOptionBase(
    val id: Int,
    val description: String,
    val severity: Severity?,
    protected val _isEnabled: RdOptionalProperty<Boolean>,
    protected val _isHighlighted: RdOptionalProperty<Boolean>,
    protected val _tooltip: RdProperty<RichTextModel?>
) : RdBindableBase() {
    companion object : IAbstractDeclaration<CodeStyleOptionBase> {
        override fun readUnknownInstance(
            ctx: SerializationCtx,
            buffer: AbstractBuffer,
            unknownId: RdId,
            size: Int
        ): CodeStyleOptionBase {
            // The position is taken before the rdid is read, so that size, which spans the whole
            // object, can be measured from here.
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            // Base fields are read in the same order that subclasses write them first, as
            // CodeStyleNumericOption.write does.
            val id = buffer.readInt()
            val description = buffer.readString()
            val severity = buffer.readNullable { Severity.read(ctx, buffer) }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __RichTextModelNullableSerializer)
            // Whatever remains of the object after the base fields is kept raw. For example, an
            // object that starts at 100 with size 40 and whose base fields end at 130 leaves 10
            // unknown bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return CodeStyleOptionBase_Unknown(
                id,
                description,
                severity,
                _isEnabled,
                _isHighlighted,
                _tooltip,
                unknownId,
                unknownBytes
            ).withId(_id) as CodeStyleOptionBase
        }

        private val __RichTextModelNullableSerializer: ISerializer<RichTextModel?> = RichTextModel.nullable()
    }

    /**
     * These getters expose the protected rd properties through the IOptProperty and IProperty
     * interfaces.
     */
    val isEnabled: IOptProperty<Boolean> get() = _isEnabled
    val isHighlighted: IOptProperty<Boolean> get() = _isHighlighted
    val tooltip: IProperty<RichTextModel?> get() = _tooltip

    init {
        _isEnabled.optimizeNested = true
        _isHighlighted.optimizeNested = true
        _tooltip.optimizeNested = true
        bindableChildren.add("severity" to severity)
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("isHighlighted" to _isHighlighted)
        bindableChildren.add("tooltip" to _tooltip)
    }
}
