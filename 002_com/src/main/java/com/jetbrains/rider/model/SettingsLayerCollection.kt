/*
 * Wraps a list of settings layers, which the companion reads and writes through one list
 * serializer built from SettingsLayer's marshaller. As a data class, its equality follows the
 * list.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import kotlin.reflect.KClass

/**
 * The settings layers a settings dialog can save to.
 */
data class SettingsLayerCollection(val layers: List<SettingsLayer>) {
    companion object : IMarshaller<SettingsLayerCollection> {
        override val _type: KClass<SettingsLayerCollection> = SettingsLayerCollection::class
        /**
         * Derived from the hash of the qualified class name, so renaming or moving the class
         * changes the id.
         */
        override val id: RdId get() = RdId(SettingsLayerCollection::class.qualifiedName.hashCode().toLong())
        /**
         * Built once and reused by both read and write.
         */
        private val __SettingsLayerListSerializer = SettingsLayer.list()

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsLayerCollection =
            SettingsLayerCollection(__SettingsLayerListSerializer.read(ctx, buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsLayerCollection) =
            __SettingsLayerListSerializer.write(ctx, buffer, value.layers)
    }
}
