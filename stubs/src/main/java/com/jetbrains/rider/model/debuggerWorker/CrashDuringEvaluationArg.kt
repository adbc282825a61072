// Stand-in for the backend protocol's `CrashDuringEvaluationArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CrashDuringEvaluationArg : IPrintable {
    companion object : IMarshaller<CrashDuringEvaluationArg> {
        override val _type: KClass<CrashDuringEvaluationArg> = CrashDuringEvaluationArg::class
        override val id: RdId get() = RdId(-6908759022009158459L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CrashDuringEvaluationArg = CrashDuringEvaluationArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CrashDuringEvaluationArg) {}
    }

    override fun equals(other: Any?): Boolean = other is CrashDuringEvaluationArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CrashDuringEvaluationArg ()")
    }
}
