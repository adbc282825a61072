// Stand-in for the backend protocol's `ProjectExceptionModel` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ProjectExceptionModel : IPrintable {
    companion object : IMarshaller<ProjectExceptionModel> {
        override val _type: KClass<ProjectExceptionModel> = ProjectExceptionModel::class
        override val id: RdId get() = RdId(-3289919418753780416L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProjectExceptionModel = ProjectExceptionModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProjectExceptionModel) {}
    }

    override fun equals(other: Any?): Boolean = other is ProjectExceptionModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ProjectExceptionModel ()")
    }
}
