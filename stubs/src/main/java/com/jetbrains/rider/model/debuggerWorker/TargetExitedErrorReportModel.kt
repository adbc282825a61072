// Stand-in for the backend protocol's target exited error report model model (struct), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class TargetExitedErrorReportModel (
    val message: String,
    val details: String?
) : IPrintable {
    companion object : IMarshaller<TargetExitedErrorReportModel> {
        override val _type: KClass<TargetExitedErrorReportModel> = TargetExitedErrorReportModel::class
        override val id: RdId get() = RdId(409796219211548209L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TargetExitedErrorReportModel {
            val message = buffer.readString()
            val details = buffer.readNullable { buffer.readString() }
            return TargetExitedErrorReportModel(message, details)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TargetExitedErrorReportModel) {
            buffer.writeString(value.message)
            buffer.writeNullable(value.details) { buffer.writeString(it) }
        }
    }

    /**
     * This print method is not what toString returns here: the data class supplies Kotlin's form,
     * while rd-generated models render toString through print.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("TargetExitedErrorReportModel (")
        printer.indent {
            print("message = "); message.print(printer); println()
            print("details = "); details.print(printer); println()
        }
        printer.print(")")
    }
}
