/*
 * Lists six themes as an enum whose companion also serves as its marshaller. This lets the type be
 * written to and read from protocol buffers anywhere an IMarshaller is expected.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import kotlin.reflect.KClass

enum class ExternalAppTheme {
    RiderLight,
    RiderDark,
    RiderLightNewUI,
    RiderDarkNewUI,
    Darcula,
    IntelliJLight;
    companion object : IMarshaller<ExternalAppTheme> {
        override val _type: KClass<ExternalAppTheme> = ExternalAppTheme::class
        /**
         * This is the fixed identifier for the marshaller, and the getter builds a new RdId with
         * the same value on every access.
         */
        override val id: RdId get() = RdId(-1862450281642474682L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExternalAppTheme = marshaller.read(ctx,  buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExternalAppTheme) = marshaller.write(ctx,  buffer, value)
        
        val marshaller: UniversalMarshaller<ExternalAppTheme> = FrameworkMarshallers.enum<ExternalAppTheme>()
    }
    
}
