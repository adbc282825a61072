/*
 * Immutable value describing one call hierarchy entry: an integer id, a file path, rich attributed
 * text and an optional icon. The companion marshaller writes the id, the interned path, the text
 * and a nullable polymorphic icon, and `read` consumes them in the same order. Equality and
 * hashing cover all four fields, with null icons treated as equal and hashed as zero.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readInterned
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeInterned
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdCallHierarchyElement (
    val id: Int,
    val filePath: String,
    val text: RichAttributedTextModel,
    val icon: IconModel?
) : IPrintable {
    companion object : IMarshaller<RdCallHierarchyElement> {
        override val _type: KClass<RdCallHierarchyElement> = RdCallHierarchyElement::class
        override val id: RdId get() = RdId(1059166644899066570)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCallHierarchyElement  {
            val id = buffer.readInt()
            // The path is interned under the "Solution" root, so a repeated path can be sent as a
            // reference; the lambda reads the full string only when one has to be read.
            val filePath = ctx.readInterned(buffer, "Solution") { _, _ -> buffer.readString() }
            val text = RichAttributedTextModel.read(ctx, buffer)
            // `readNullable` first reads a presence marker; the icon is then read polymorphically
            // because the stream names its concrete `IconModel` subtype.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
            return RdCallHierarchyElement(id, filePath, text, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCallHierarchyElement)  {
            buffer.writeInt(value.id)
            ctx.writeInterned(buffer, value.filePath, "Solution") { _, _, internedValue -> buffer.writeString(internedValue) }
            RichAttributedTextModel.write(ctx, buffer, value.text)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing `javaClass` rather than using `is` means a subclass instance never equals a
        // base instance.
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RdCallHierarchyElement
        
        if (id != other.id) return false
        if (filePath != other.filePath) return false
        if (text != other.text) return false
        if (icon != other.icon) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Each field folds in as `r*31+hash`; with id 2 and a null icon the result is `((2*31 +
        // pathHash)*31 + textHash)*31 + 0`.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + filePath.hashCode()
        __r = __r*31 + text.hashCode()
        // A null icon contributes 0, consistent with `equals` treating two null icons as equal.
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCallHierarchyElement (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("filePath = "); filePath.print(printer); println()
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
