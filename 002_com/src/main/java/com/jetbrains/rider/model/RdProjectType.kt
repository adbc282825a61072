/*
 * Declares the project kinds exchanged over the rd protocol, and the enum is its own marshaller:
 * its companion passes every read and write to a framework enum marshaller.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import kotlin.reflect.KClass

enum class RdProjectType {
    Default,
    Web,
    Android,
    Macios,
    XamlProject,
    MAUI,
    BlazorWasm
    ;
    companion object: IMarshaller<RdProjectType> {
        val marshaller: UniversalMarshaller<RdProjectType> = FrameworkMarshallers.enum<RdProjectType>()
        override val _type: KClass<RdProjectType> = RdProjectType::class
        /**
         * The getter returns the same fixed constant, wrapped in a new RdId on each access.
         */
        override val id: RdId get() = RdId(-3824320466110683378L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectType) = marshaller.write(ctx, buffer, value)
    }
}
