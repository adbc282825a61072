/*
 * Describes a settings category by its key and an optional list of related config names, in a form
 * that can cross an rd protocol connection. The marshaller writes the key string and then the
 * nullable list, and read takes them back in that order. Equals and hashCode follow both fields
 * and treat a null list as different from an empty one.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SettingsCategory (
    val key: String,
    val relatedIdeaConfigs: List<String>?
) : IPrintable {
    
    companion object : IMarshaller<SettingsCategory> {
        override val _type: KClass<SettingsCategory> = SettingsCategory::class
        override val id: RdId get() = RdId(-6594478810259863436)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsCategory {
            val key = buffer.readString()
            // Nullability wraps the whole list, so a null list and an empty list stay distinct
            // after a round trip.
            val relatedIdeaConfigs = buffer.readNullable { buffer.readList { buffer.readString() } }
            return SettingsCategory(key, relatedIdeaConfigs)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsCategory)  {
            buffer.writeString(value.key)
            buffer.writeNullable(value.relatedIdeaConfigs) { buffer.writeList(it) { v -> buffer.writeString(v) } }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // An exact runtime class match is required, so subclasses never compare equal.
        if (other == null || other::class != this::class) return false
        
        other as SettingsCategory
        
        if (key != other.key) return false
        if (relatedIdeaConfigs != other.relatedIdeaConfigs) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + key.hashCode()
        // A null list adds 0 but an empty list adds 1. With key "a" (hash 97), a null list gives
        // 97*31 + 0 = 3007, while an empty list gives 3008.
        __r = __r*31 + if (relatedIdeaConfigs != null) relatedIdeaConfigs.hashCode() else 0
        return __r
    }
    /**
     * Each field goes on its own indented line, and a null list is printed through the same print
     * extension as a non-null one.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("SettingsCategory (")
        printer.indent {
            print("key = "); key.print(printer); println()
            print("relatedIdeaConfigs = "); relatedIdeaConfigs.print(printer); println()
        }
        printer.print(")")
    }
}
