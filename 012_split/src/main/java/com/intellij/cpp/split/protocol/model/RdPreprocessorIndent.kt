/*
 * Lists the three indentation choices for preprocessor directives and serializes them for the
 * protocol. The companion object is the enum's marshaller: read and write pass straight through to
 * the framework enum marshaller, which CppTypingAssistSettingsSyncModel also uses for its
 * indentPreprocessorDirectives property. The id gives a fixed RdId for the type.
 */
package com.intellij.cpp.split.protocol.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import kotlin.reflect.KClass

enum class RdPreprocessorIndent {
    None, 
    Normal, 
    LeaveAsIs;
    companion object : IMarshaller<RdPreprocessorIndent> {
        val marshaller: UniversalMarshaller<RdPreprocessorIndent> = FrameworkMarshallers.enum<RdPreprocessorIndent>()
        
        override val _type: KClass<RdPreprocessorIndent> = RdPreprocessorIndent::class
        /**
         * A new RdId is built from the same constant on every access, so every read returns the
         * same id.
         */
        override val id: RdId get() = RdId(2329915254189462880L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPreprocessorIndent = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPreprocessorIndent) = marshaller.write(ctx, buffer, value)
    }
}
