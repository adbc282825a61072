// Stand-in for the backend protocol's project id model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ProjectId (
    val id: String
) : IPrintable {
    companion object : IMarshaller<ProjectId> {
        override val _type: KClass<ProjectId> = ProjectId::class
        override val id: RdId get() = RdId(3977084373155691979L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProjectId {
            val id = buffer.readString()
            return ProjectId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProjectId) {
            buffer.writeString(value.id)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ProjectId (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
}
