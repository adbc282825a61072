/*
 * Pairs a source file's toolset settings with the name of its resolve configuration. The
 * marshaller nests RadToolsetSettings' own read and write before the configuration name, so this
 * type's layout depends on that serializer's layout.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/** The toolset a source file is compiled with and the name of the resolve configuration it comes from. */
data class RadSourceFileSettings(val toolset: RadToolsetSettings, val configurationName: String) {
    companion object : IMarshaller<RadSourceFileSettings> {
        override val _type: KClass<RadSourceFileSettings> = RadSourceFileSettings::class
        override val id: RdId get() = RdId(0x52AD5346)
        /**
         * The toolset is decoded first and the configuration name after it, the same order write
         * uses. Any change in the length of RadToolsetSettings' encoding moves where the name
         * starts.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
            RadSourceFileSettings(RadToolsetSettings.read(ctx, buffer), buffer.readString())
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadSourceFileSettings) {
            RadToolsetSettings.write(ctx, buffer, value.toolset)
            buffer.writeString(value.configurationName)
        }
    }
}
