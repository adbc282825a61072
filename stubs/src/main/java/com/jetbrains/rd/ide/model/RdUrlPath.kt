// Stand-in for the backend protocol's url path model (struct), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdUrlPath (
    val segments: List<RdUrlPathSegment>
) : IPrintable {
    companion object : IMarshaller<RdUrlPath> {
        override val _type: KClass<RdUrlPath> = RdUrlPath::class
        override val id: RdId get() = RdId(-4038061651863246939L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUrlPath {
            val segments = buffer.readList { ctx.serializers.readPolymorphic<RdUrlPathSegment>(ctx, buffer, RdUrlPathSegment) }
            return RdUrlPath(segments)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUrlPath) {
            buffer.writeList(value.segments) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUrlPath (")
        printer.indent {
            print("segments = "); segments.print(printer); println()
        }
        printer.print(")")
    }
}
