/*
 * An immutable value that reports the result of a hot reload delta build. It holds a result kind,
 * an optional list of diagnostics and an optional build id. The companion marshaller writes the
 * fields in a fixed order: the enum, then the nullable list, then the nullable int. Read consumes
 * them in exactly that order, so changing the order on one side alone would misalign every field
 * after it. print renders an indented dump with one field per line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class BackendHotReloadBuildDeltaResult (
    val kind: HotReloadBuildDeltaResultKind,
    val diagnostics: List<BackendHotReloadDiagnostic>?,
    val buildId: Int?
) : IPrintable {

    companion object : IMarshaller<BackendHotReloadBuildDeltaResult> {
        override val _type: KClass<BackendHotReloadBuildDeltaResult> = BackendHotReloadBuildDeltaResult::class
        /**
         * The getter builds a new RdId from the same constant on each access, so every call
         * returns an equal id.
         */
        override val id: RdId get() = RdId(8616090208071049996)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendHotReloadBuildDeltaResult {
            val kind = buffer.readEnum<HotReloadBuildDeltaResultKind>()
            // Each element is decoded by BackendHotReloadDiagnostic's own reader with the same
            // ctx. The nullable wrapper is read before the list, so a null list and an empty list
            // arrive as different values.
            val diagnostics = buffer.readNullable { buffer.readList { BackendHotReloadDiagnostic.read(ctx, buffer) } }
            val buildId = buffer.readNullable { buffer.readInt() }
            return BackendHotReloadBuildDeltaResult(kind, diagnostics, buildId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendHotReloadBuildDeltaResult) {
            buffer.writeEnum(value.kind)
            // This mirrors the read above: the nullable flag comes first, and the list is written
            // only when diagnostics is non-null.
            buffer.writeNullable(value.diagnostics) { buffer.writeList(it) { v -> BackendHotReloadDiagnostic.write(ctx, buffer, v) } }
            buffer.writeNullable(value.buildId) { buffer.writeInt(it) }
        }
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("BackendHotReloadBuildDeltaResult (")
        printer.indent {
            print("kind = ")
            // The print extension also handles the nullable diagnostics and buildId, so a missing
            // value does not throw.
            kind.print(printer)
            println()
            print("diagnostics = ")
            diagnostics.print(printer)
            println()
            print("buildId = ")
            buildId.print(printer)
            println()
        }
        printer.print(")")
    }
}
