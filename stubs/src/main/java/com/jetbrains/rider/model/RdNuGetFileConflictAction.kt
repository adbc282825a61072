// Stand-in for the backend protocol's `RdNuGetFileConflictAction` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdNuGetFileConflictAction {
/**
 * No constants, so every read fails on an empty value list; the protocol's enum has constants.
 */
;

    companion object : IMarshaller<RdNuGetFileConflictAction> {
        val marshaller = FrameworkMarshallers.enum<RdNuGetFileConflictAction>()
        override val _type: KClass<RdNuGetFileConflictAction> = RdNuGetFileConflictAction::class
        override val id: RdId get() = RdId(-8310692228814226354L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFileConflictAction = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFileConflictAction) = marshaller.write(ctx, buffer, value)
    }
}
