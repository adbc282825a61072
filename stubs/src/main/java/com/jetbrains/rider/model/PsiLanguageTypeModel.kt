// Stand-in for the backend protocol's language of a code-cleanup action (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class PsiLanguageTypeModel : IPrintable {
    companion object : IMarshaller<PsiLanguageTypeModel> {
        override val _type: KClass<PsiLanguageTypeModel> = PsiLanguageTypeModel::class
        override val id: RdId get() = RdId(-4608090134249087452L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PsiLanguageTypeModel = PsiLanguageTypeModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PsiLanguageTypeModel) {}
    }

    override fun equals(other: Any?): Boolean = other is PsiLanguageTypeModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("PsiLanguageTypeModel ()")
    }
}
