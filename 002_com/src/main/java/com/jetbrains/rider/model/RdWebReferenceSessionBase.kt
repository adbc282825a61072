/*
 * Abstract reactive model node that owns one nullable BeDialog property and can rebuild instances
 * of subtypes it has no class for. The constructor registers the property as a bindable child, and
 * content exposes it for reading and writing. The companion's readUnknownInstance reads the shared
 * prefix and then wraps the leftover bytes in RdWebReferenceSessionBase_Unknown.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.nullable

abstract class RdWebReferenceSessionBase (
    protected val _content: com.jetbrains.rd.framework.impl.RdProperty<com.jetbrains.ide.model.uiautomation.BeDialog?>
) : com.jetbrains.rd.framework.base.RdBindableBase() {
    init {
            // Registering the property under the key "content" makes it bind and unbind together
            // with this node.
            bindableChildren.add("content" to _content)
        }

    val content: com.jetbrains.rd.util.reactive.IProperty<com.jetbrains.ide.model.uiautomation.BeDialog?>
        get() = _content


    companion object : com.jetbrains.rd.framework.IAbstractDeclaration<RdWebReferenceSessionBase> {
        private val beDialogNullableSerializer = BeDialog.nullable()
        @Suppress("UNCHECKED_CAST")
        override fun readUnknownInstance(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer, unknownId: RdId, size: kotlin.Int): RdWebReferenceSessionBase  {
            // size counts from this start position. For example, a start at 100 with size 40 and
            // position 120 after reading the id and the property leaves 20 raw bytes.
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val _content = RdProperty.read(ctx, buffer, beDialogNullableSerializer)
            // the rest of the object belongs to an unknown subtype and is kept as raw bytes
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            // withId gives the rebuilt object the id read at the start of its bytes.
            return RdWebReferenceSessionBase_Unknown(_content, unknownId, unknownBytes).withId(_id) as RdWebReferenceSessionBase
        }
        
    }
    
}
