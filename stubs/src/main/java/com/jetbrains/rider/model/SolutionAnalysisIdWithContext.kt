// Stand-in for the backend protocol's key of a file's solution-wide errors (struct): the file's id and the context
// the errors were found in, as its callers build and read it; written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SolutionAnalysisIdWithContext (
    val fileId: Int,
    val context: String
) : IPrintable {
    companion object : IMarshaller<SolutionAnalysisIdWithContext> {
        override val _type: KClass<SolutionAnalysisIdWithContext> = SolutionAnalysisIdWithContext::class
        override val id: RdId get() = RdId(3786036131037955366L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisIdWithContext {
            val fileId = buffer.readInt()
            val context = buffer.readString()
            return SolutionAnalysisIdWithContext(fileId, context)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisIdWithContext) {
            buffer.writeInt(value.fileId)
            buffer.writeString(value.context)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SolutionAnalysisIdWithContext (")
        printer.indent {
            print("fileId = "); fileId.print(printer); println()
            print("context = "); context.print(printer); println()
        }
        printer.print(")")
    }
}
