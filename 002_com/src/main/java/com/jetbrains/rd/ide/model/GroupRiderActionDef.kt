/*
 * Describes a titled group of action definitions that can nest, because each child is any
 * BaseActionDef subtype, including another group. The marshaller writes the title and then the
 * children array, serializing each child polymorphically so the reader can rebuild its concrete
 * subtype through ctx.serializers. equals and hashCode compare the children by content, because
 * arrays otherwise compare by identity.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class GroupRiderActionDef (
    val title: String,
    val children: Array<BaseActionDef>
) : BaseActionDef() {
    //companion
    
    companion object : IMarshaller<GroupRiderActionDef> {
        override val _type: KClass<GroupRiderActionDef> = GroupRiderActionDef::class
        override val id: RdId get() = RdId(-9194240169758550559)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GroupRiderActionDef  {
            val title = buffer.readString()
            val children = buffer.run {
                val _len = readInt()
                // A negative count is rejected before the array is sized from it.
                if (_len < 0) throw NullPointerException("Length of array is negative: ${_len}")
                // Slots are filled in index order, matching the order in which writeArray emitted
                // the children. The cast throws if the stream yields a value that is not a
                // BaseActionDef.
                Array<BaseActionDef>(_len) { _ ->
                    ctx.serializers.readPolymorphic(ctx, buffer, BaseActionDef) as BaseActionDef
                }
            }
            return GroupRiderActionDef(title, children)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GroupRiderActionDef)  {
            buffer.writeString(value.title)
            // writePolymorphic records each child's concrete type along with its data, which
            // readPolymorphic relies on to pick the right marshaller.
            buffer.writeArray(value.children) { _v -> ctx.serializers.writePolymorphic(ctx, buffer, _v)}
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as GroupRiderActionDef
        
        if (title != other.title) return false
        // contentDeepEquals compares the elements pairwise and recurses into nested arrays,
        // whereas != on arrays would compare references.
        if (!(children contentDeepEquals other.children)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + title.hashCode()
        // contentDeepHashCode keeps the hash consistent with the deep equals. For example, the
        // result is title.hashCode()*31 plus the children's content hash.
        __r = __r*31 + children.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GroupRiderActionDef (")
        printer.indent {
            print("title = "); title.print(printer); println()
            // The children print through the shared print extension, which handles the array's
            // contents.
            print("children = "); children.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() : String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
