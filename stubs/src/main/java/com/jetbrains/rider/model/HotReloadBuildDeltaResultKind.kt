// Stand-in for the backend protocol's hot reload build delta result kind model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class HotReloadBuildDeltaResultKind {
    Success,
    NoChanges,
    RudeEdits,
    Errors;

    companion object : IMarshaller<HotReloadBuildDeltaResultKind> {
        val marshaller = FrameworkMarshallers.enum<HotReloadBuildDeltaResultKind>()
        override val _type: KClass<HotReloadBuildDeltaResultKind> = HotReloadBuildDeltaResultKind::class
        override val id: RdId get() = RdId(37902825859703967L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HotReloadBuildDeltaResultKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HotReloadBuildDeltaResultKind) = marshaller.write(ctx, buffer, value)
    }
}
