/*
 * Holds a run configuration's id, name, executor type, optional icon and availability flag as an
 * immutable value. Its companion marshaller serializes these fields in that same order. Equality
 * and hashing cover all five fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

/**
 * isAvailable defaults to true only for Kotlin callers that omit it. The marshaller always writes
 * and reads it explicitly.
 */
data class ConfigurationView (
    val id: ConfigurationId,
    val name: String,
    val executorType: ExecutorType,
    val icon: IconModel?,
    val isAvailable: Boolean = true
) : IPrintable {
    
    companion object : IMarshaller<ConfigurationView> {
        override val _type: KClass<ConfigurationView> = ConfigurationView::class
        /**
         * This is the marshaller's type id, separate from the instance field id, which holds a
         * ConfigurationId.
         */
        override val id: RdId get() = RdId(-4903399090888064792)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ConfigurationView  {
            val id = ConfigurationId.read(ctx, buffer)
            val name = buffer.readString()
            val executorType = buffer.readEnum<ExecutorType>()
            // Null is preserved as null. Otherwise the concrete icon type is taken from the
            // stream, so any IconModel subtype round-trips.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel) as IconModel }
            val isAvailable = buffer.readBool()
            return ConfigurationView(id, name, executorType, icon, isAvailable)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ConfigurationView)  {
            ConfigurationId.write(ctx, buffer, value.id)
            buffer.writeString(value.name)
            buffer.writeEnum(value.executorType)
            buffer.writeNullable(value.icon) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v)  }
            buffer.writeBool(value.isAvailable)
        }
        
        
    }
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes means an object of any other class is never equal, even if its
        // fields match.
        if (other == null || other.javaClass != javaClass) return false
        
        other as ConfigurationView
        
        if (id != other.id) return false
        if (name != other.name) return false
        if (executorType != other.executorType) return false
        if (icon != other.icon) return false
        if (isAvailable != other.isAvailable) return false
        
        return true
    }
    
    /**
     * Folds the field hashes as r = r*31 + h, starting from 0. For example, hashes 1, 2, 3, a null
     * icon (0) and true (1231) give 33, 1026, 31806 and finally 987217. Int overflow wraps
     * silently.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + executorType.hashCode()
        __r = __r*31 + (icon?.hashCode() ?: 0)
        __r = __r*31 + isAvailable.hashCode()
        return __r
    }
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("ConfigurationView (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
            print("executorType = "); executorType.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("isAvailable = "); isAvailable.print(printer); println()
        }
        printer.print(")")
    }
}
