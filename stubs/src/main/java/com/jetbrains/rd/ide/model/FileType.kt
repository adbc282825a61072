// Stand-in for the IDE's rd model of what a file dialog chooses: files or folders.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class FileType {
    File,
    Folder;
    companion object : IMarshaller<FileType> {
        override val _type: KClass<FileType> = FileType::class
        override val id: RdId get() = RdId(-8955599182007007239L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileType) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<FileType>()
    }
}
