/*
 * Declares the abstract base for settings-tree nodes: a name, a description and a nullable Boolean
 * selection property, exposed read-only as isSelected and registered as a bindable child. Its
 * companion reads nodes whose concrete type id is unknown on this side. It decodes only the common
 * fields and keeps the rest of the object as raw bytes, so no data is lost.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty

abstract class SettingsSelectionTreeNodeViewModelBase (
    val settingName: String,
    val description: String,
    protected val _isSelected: RdProperty<Boolean?>
) : RdBindableBase() {
    //companion
    
    companion object : IAbstractDeclaration<SettingsSelectionTreeNodeViewModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): SettingsSelectionTreeNodeViewModelBase  {
            // size counts bytes from this start position, so the tail length is start plus size
            // minus the position after the known fields; for example, start 100, size 40 and
            // position 125 leave 15 bytes.
            val objectStartPosition = (buffer as AbstractBuffer).position
            val _id = RdId.read(buffer)
            val settingName = buffer.readString()
            val description = buffer.readString()
            val _isSelected = RdProperty.read(ctx, buffer, __BoolNullableSerializer)
            // the bytes of fields this side doesn't know are kept as they are
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            // The unknown type id and raw tail are stored with the decoded fields, and withId
            // restores the sender's id.
            return SettingsSelectionTreeNodeViewModelBase_Unknown(settingName, description, _isSelected, unknownId, unknownBytes).withId(_id)
        }
        
        private val __BoolNullableSerializer = FrameworkMarshallers.Bool.nullable()
    }
    //fields
    val isSelected: IProperty<Boolean?> get() = _isSelected
    //initializer
    init {
        _isSelected.optimizeNested = true
        // Base init runs before any subclass init, so isSelected is always registered ahead of
        // subclass children such as children.
        bindableChildren.add("isSelected" to _isSelected)
    }
}
