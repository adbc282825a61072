// Stand-in for the IDE's rd model of a patch (struct), written like the generated models: the changes an edit made, in
// order, each one of the polymorphic patch items. Callers read only its changes and copy it with other changes, so it
// carries no other field.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdPatch(
    val changes: List<RdPatchItem>
) : IPrintable {
    companion object : IMarshaller<RdPatch> {
        override val _type: KClass<RdPatch> = RdPatch::class
        override val id: RdId get() = RdId(598454771107L)

        private val __RdPatchItemListSerializer = AbstractPolymorphic(RdPatchItem).list()

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPatch = RdPatch(__RdPatchItemListSerializer.read(ctx, buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPatch) {
            __RdPatchItemListSerializer.write(ctx, buffer, value.changes)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdPatch (")
        printer.indent {
            print("changes = "); changes.print(printer); println()
        }
        printer.print(")")
    }
}
