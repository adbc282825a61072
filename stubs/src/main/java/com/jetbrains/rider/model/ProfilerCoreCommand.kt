// Stand-in for the backend protocol's `ProfilerCoreCommand` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ProfilerCoreCommand {
;

    companion object : IMarshaller<ProfilerCoreCommand> {
        val marshaller = FrameworkMarshallers.enum<ProfilerCoreCommand>()
        override val _type: KClass<ProfilerCoreCommand> = ProfilerCoreCommand::class
        override val id: RdId get() = RdId(-4074271243204028432L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfilerCoreCommand = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfilerCoreCommand) = marshaller.write(ctx, buffer, value)
    }
}
