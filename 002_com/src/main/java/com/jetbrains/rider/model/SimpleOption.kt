/*
 * Declares the abstract base for simple options, with optional enabled and visible Boolean
 * properties, both bindable, and a fixed integer indent. The companion handles only instances
 * whose type id is unknown here. It reads the id, both properties and indent, then keeps the
 * remaining bytes of the object raw.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

abstract class SimpleOption (
    protected val _enabled: RdOptionalProperty<Boolean>,
    protected val _visible: RdOptionalProperty<Boolean>,
    val indent: Int
) : RdBindableBase() {
    //companion
    
    companion object : IAbstractDeclaration<SimpleOption> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): SimpleOption  {
            val objectStartPosition = (buffer as AbstractBuffer).position
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            // the bytes of fields this side doesn't know are kept as they are
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            // The unknown id and raw tail travel with the decoded fields, and withId restores the
            // sender's id.
            return SimpleOption_Unknown(_enabled, _visible, indent, unknownId, unknownBytes).withId(_id)
        }
    }
    //fields
    val enabled: IOptProperty<Boolean> get() = _enabled
    val visible: IOptProperty<Boolean> get() = _visible
    //initializer
    init {
        _enabled.optimizeNested = true
        _visible.optimizeNested = true
        // These are registered in base init, so enabled and visible come before any children a
        // subclass adds.
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("visible" to _visible)
    }
}
