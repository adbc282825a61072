// Stand-in for the backend protocol's `ProjectProperties` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ProjectProperties : IPrintable {
    companion object : IMarshaller<ProjectProperties> {
        override val _type: KClass<ProjectProperties> = ProjectProperties::class
        override val id: RdId get() = RdId(-488649971898551975L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProjectProperties = ProjectProperties()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProjectProperties) {}
    }

    override fun equals(other: Any?): Boolean = other is ProjectProperties
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ProjectProperties ()")
    }
}
