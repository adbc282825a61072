// Stand-in for the IDE's rd model of how a completion list takes the focus.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class FocusBehaviour {
    Hard,
    SoftWhenEmpty;
    companion object : IMarshaller<FocusBehaviour> {
        override val _type: KClass<FocusBehaviour> = FocusBehaviour::class
        override val id: RdId get() = RdId(8127684791274380552L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FocusBehaviour = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FocusBehaviour) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<FocusBehaviour>()
    }
}
