/*
 * Abstract bindable base type whose companion rebuilds instances of unrecognized concrete types as
 * MixedModeSessionExtension_Unknown, keeping their payload as raw bytes.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId

@Suppress("UnstableApiUsage")
abstract class MixedModeSessionExtension  : RdBindableBase() {
    //companion
    
    companion object : IAbstractDeclaration<MixedModeSessionExtension> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): MixedModeSessionExtension  {
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            // keep the rest of the unrecognized object as raw bytes
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return MixedModeSessionExtension_Unknown(unknownId, unknownBytes).withId(_id)
        }
    }
}
