// Stand-in for the backend protocol's `RdFileTemplateCategory` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdFileTemplateCategory {
/**
 * No constants here, unlike the backend's enum, so no value of it can be read or written.
 */
;

    companion object : IMarshaller<RdFileTemplateCategory> {
        val marshaller = FrameworkMarshallers.enum<RdFileTemplateCategory>()
        override val _type: KClass<RdFileTemplateCategory> = RdFileTemplateCategory::class
        override val id: RdId get() = RdId(7304047388847756921L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileTemplateCategory = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileTemplateCategory) = marshaller.write(ctx, buffer, value)
    }
}
