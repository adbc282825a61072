/*
 * Lists the three smart-backspace modes and serializes them for the protocol. The companion object
 * acts as the enum's marshaller: read and write pass through to the framework enum marshaller,
 * which CppTypingAssistSettingsSyncModel also uses for its smartBackspaceMode property. The id
 * supplies a fixed RdId for the type.
 */
package com.intellij.cpp.split.protocol.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import kotlin.reflect.KClass

enum class RdSmartBackspaceMode {
    OFF, 
    AUTOINDENT, 
    INDENT;
    companion object : IMarshaller<RdSmartBackspaceMode> {
        val marshaller: UniversalMarshaller<RdSmartBackspaceMode> = FrameworkMarshallers.enum<RdSmartBackspaceMode>()
        
        override val _type: KClass<RdSmartBackspaceMode> = RdSmartBackspaceMode::class
        /**
         * Like the preprocessor enum, the id is rebuilt from one constant on every access, so it
         * never changes.
         */
        override val id: RdId get() = RdId(1973458914308854270L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSmartBackspaceMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSmartBackspaceMode) = marshaller.write(ctx, buffer, value)
    }
}
