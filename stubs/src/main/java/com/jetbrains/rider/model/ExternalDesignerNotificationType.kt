// Stand-in for the backend protocol's external designer notification type model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ExternalDesignerNotificationType {
    Info,
    Warning,
    Error;

    companion object : IMarshaller<ExternalDesignerNotificationType> {
        val marshaller = FrameworkMarshallers.enum<ExternalDesignerNotificationType>()
        override val _type: KClass<ExternalDesignerNotificationType> = ExternalDesignerNotificationType::class
        override val id: RdId get() = RdId(108962817021262325L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExternalDesignerNotificationType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExternalDesignerNotificationType) = marshaller.write(ctx, buffer, value)
    }
}
