/*
 * Enumerates the preprocessor indent choices for the protocol. Each constant is encoded through
 * the framework's enum marshaller, which read and write delegate to.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * How the backend indents preprocessor directives (CppSettingsModel). Sent by ordinal, so constants are only appended.
 */
enum class PreprocessorIndentModel {
    /**
     * Constant positions fix the wire values: None is 0, Normal is 1 and LeaveAsIs is 2.
     */
    None,
    Normal,
    LeaveAsIs;
    companion object : IMarshaller<PreprocessorIndentModel> {
        override val _type: KClass<PreprocessorIndentModel> = PreprocessorIndentModel::class
        override val id: RdId get() = RdId(0x50524549)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PreprocessorIndentModel = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PreprocessorIndentModel) = marshaller.write(ctx, buffer, value)
        /**
         * The marshaller is initialized with the companion, before read or write can run.
         */
        val marshaller = FrameworkMarshallers.enum<PreprocessorIndentModel>()
    }
}
