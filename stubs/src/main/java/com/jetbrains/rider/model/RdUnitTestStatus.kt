// Stand-in for the backend protocol's model of the status of a unit test.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdUnitTestStatus {
    Unknown,
    Pending,
    Running,
    Success,
    Failed,
    Ignored;
    companion object : IMarshaller<RdUnitTestStatus> {
        override val _type: KClass<RdUnitTestStatus> = RdUnitTestStatus::class
        override val id: RdId get() = RdId(-3257105157355377711L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestStatus) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<RdUnitTestStatus>()
    }
}
