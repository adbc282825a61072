// Stand-in for the backend protocol's patch item telling of an editor (text control) the backend closed, written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class EditorClosedChange(
    val textControlId: TextControlId
) : RdPatchItem() {
    companion object : IMarshaller<EditorClosedChange> {
        override val _type: KClass<EditorClosedChange> = EditorClosedChange::class
        override val id: RdId get() = RdId(-4216520402711734190L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditorClosedChange = EditorClosedChange(TextControlId.read(ctx, buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditorClosedChange) {
            TextControlId.write(ctx, buffer, value.textControlId)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("EditorClosedChange (")
        printer.indent {
            print("textControlId = "); textControlId.print(printer); println()
        }
        printer.print(")")
    }
}
