/*
 * Describes one action entry: a title and an action id, which are both required, plus an optional
 * shortcut string and an optional icon. The companion marshaller writes these four fields in a
 * fixed order and reads them back in that same order. The shortcut and icon go through nullable
 * wrappers, and the icon is written polymorphically, so its concrete IconModel subtype comes back
 * on read. equals, hashCode and print all cover the same four fields.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class SingleRiderActionDef (
    val title: String,
    val actionId: String,
    val shortcut: String?,
    val icon: IconModel?
) : BaseActionDef() {
    companion object : IMarshaller<SingleRiderActionDef> {
        override val _type: KClass<SingleRiderActionDef> = SingleRiderActionDef::class
        override val id: RdId get() = RdId(-6634220125057315920)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SingleRiderActionDef  {
            val title = buffer.readString()
            val actionId = buffer.readString()
            // Mirrors writeNullable in write. Whatever marker write records for a null shortcut
            // must be read back here before any string.
            val shortcut = buffer.readNullable { buffer.readString() }
            // Reading polymorphically lets the buffer say which IconModel subtype follows, so a
            // subclass icon comes back as that subclass rather than the base type.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel.Companion) }
            return SingleRiderActionDef(title, actionId, shortcut, icon)
        }
        
        /**
         * The order title, actionId, shortcut, icon must stay identical to read. Swapping two
         * writes would cause each value to be read into the wrong field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SingleRiderActionDef)  {
            buffer.writeString(value.title)
            buffer.writeString(value.actionId)
            buffer.writeNullable(value.shortcut) { buffer.writeString(it) }
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Only the exact same class counts as equal, so another subclass of BaseActionDef with
        // matching values is still unequal.
        if (other == null || other::class != this::class) return false
        
        other as SingleRiderActionDef
        
        if (title != other.title) return false
        if (actionId != other.actionId) return false
        if (shortcut != other.shortcut) return false
        // Icon equality depends on IconModel's own equals, while a null icon only equals another
        // null icon.
        if (icon != other.icon) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + title.hashCode()
        __r = __r*31 + actionId.hashCode()
        // A null field adds 0. With title hash a, actionId hash b and both optional fields null,
        // the result is ((31a+b)·31)·31, which equals 29791a + 961b.
        __r = __r*31 + if (shortcut != null) shortcut.hashCode() else 0
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SingleRiderActionDef (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("actionId = "); actionId.print(printer); println()
            print("shortcut = "); shortcut.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Reuses print with a single-line printer, so any change to print also changes toString.
     */
    override fun toString() = PrettyPrinter().singleLine().apply { print(this) }.toString()
}
