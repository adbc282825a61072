// Stand-in for the backend protocol's path chooser type model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class PathChooserType {
    File,
    Folder,
    FileOrFolder;

    companion object : IMarshaller<PathChooserType> {
        val marshaller = FrameworkMarshallers.enum<PathChooserType>()
        override val _type: KClass<PathChooserType> = PathChooserType::class
        override val id: RdId get() = RdId(-4034731247651409404L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PathChooserType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PathChooserType) = marshaller.write(ctx, buffer, value)
    }
}
