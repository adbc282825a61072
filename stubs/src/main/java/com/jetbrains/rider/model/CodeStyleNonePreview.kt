// Stand-in for the backend protocol's empty preview (no option selected) (a code style preview, struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CodeStyleNonePreview : CodeStylePreviewBase() {
    companion object : IMarshaller<CodeStyleNonePreview> {
        override val _type: KClass<CodeStyleNonePreview> = CodeStyleNonePreview::class
        override val id: RdId get() = RdId(-1028880311200160833L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleNonePreview = CodeStyleNonePreview()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleNonePreview) {}
    }

    override fun equals(other: Any?): Boolean = other is CodeStyleNonePreview
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CodeStyleNonePreview ()")
    }
}
