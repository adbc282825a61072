// Stand-in for the backend protocol's state of solution-wide analysis (struct): whether it is enabled or paused and its
// resource use, as its callers read it; written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SolutionAnalysisState (
    val enabled: Boolean,
    val paused: Boolean,
    val resourceUtilizationMode: ResourcesUtilizationMode
) : IPrintable {
    companion object : IMarshaller<SolutionAnalysisState> {
        override val _type: KClass<SolutionAnalysisState> = SolutionAnalysisState::class
        override val id: RdId get() = RdId(-5931248548608048183L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisState {
            val enabled = buffer.readBoolean()
            val paused = buffer.readBoolean()
            val resourceUtilizationMode = ResourcesUtilizationMode.read(ctx, buffer)
            return SolutionAnalysisState(enabled, paused, resourceUtilizationMode)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisState) {
            buffer.writeBoolean(value.enabled)
            buffer.writeBoolean(value.paused)
            ResourcesUtilizationMode.write(ctx, buffer, value.resourceUtilizationMode)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SolutionAnalysisState (")
        printer.indent {
            print("enabled = "); enabled.print(printer); println()
            print("paused = "); paused.print(printer); println()
            print("resourceUtilizationMode = "); resourceUtilizationMode.print(printer); println()
        }
        printer.print(")")
    }
}
