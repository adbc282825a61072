/*
 * Lists three modes for evaluating expressions, and the companion is the enum's own rd marshaller.
 * Its read and write calls pass straight to a framework enum marshaller, so callers can use the
 * type name wherever an IMarshaller is expected.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ExpressionEvaluationMode {
    NoSideEffects,
    PropertiesAllowed,
    AllSideEffects;
    companion object : IMarshaller<ExpressionEvaluationMode> {
        override val _type: KClass<ExpressionEvaluationMode> = ExpressionEvaluationMode::class
        
        override val id: RdId get() = RdId(-8702886805369223446)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExpressionEvaluationMode = marshaller.read(ctx, buffer) 
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExpressionEvaluationMode) = marshaller.write(ctx, buffer, value) 
        
        /**
         * This is declared after read and write but is set when the companion is initialized, so
         * it already exists before either method can run.
         */
        val marshaller = FrameworkMarshallers.enum<ExpressionEvaluationMode>()
    }
}
