/*
 * Serves as the abstract base for options page contents synced over rd, holding a single reset
 * signal that subclasses supply and that is registered as a bindable child. Its companion rebuilds
 * an instance even when the concrete subtype is not known on this side.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal

abstract class OptionsPageContentBase (
    protected val _reset: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IAbstractDeclaration<OptionsPageContentBase> {
        /**
         * Reads the base fields that every subtype shares, then keeps the remaining bytes of the
         * object as they are, so an unknown subtype can still be held and passed on.
         */
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): OptionsPageContentBase {
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // With size counted from objectStartPosition, a start at 100, a size of 40 and the
            // shared fields ending at 120 leave a 20-byte array for the subtype's own data.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            // The fallback object gets the id read above, so it stands for the same entity as the
            // sender's instance.
            return OptionsPageContentBase_Unknown(_reset, unknownId, unknownBytes).withId(_id)
        }
    }
    
    //public api
    //fields
    val reset: ISignal<Unit> get() = _reset
    //initializer
    init {
        // Registering the signal here means every subclass inherits its binding without repeating
        // it.
        bindableChildren.add("reset" to _reset)
    }
}
