// Stand-in for the IDE protocol's request to apply a patch (the backend's patch engine takes it), written like the
// generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdApplyPatchRequest(
    val patch: RdPatch
) : RdRequest() {
    companion object : IMarshaller<RdApplyPatchRequest> {
        override val _type: KClass<RdApplyPatchRequest> = RdApplyPatchRequest::class
        override val id: RdId get() = RdId(-3614434245590566185L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdApplyPatchRequest = RdApplyPatchRequest(RdPatch.read(ctx, buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdApplyPatchRequest) {
            RdPatch.write(ctx, buffer, value.patch)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdApplyPatchRequest (")
        printer.indent {
            print("patch = "); patch.print(printer); println()
        }
        printer.print(")")
    }
}
