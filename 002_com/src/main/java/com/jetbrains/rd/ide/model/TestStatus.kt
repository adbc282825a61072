/*
 * Lists four outcomes a test can have and marshals them by delegating both read and write to a
 * framework-provided enum marshaller.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import kotlin.reflect.KClass

enum class TestStatus  {
    Succeed,
    Failed,
    Ignored,
    NotFound;
    
    
    companion object : IMarshaller<TestStatus> {
        /**
         * Built once when the companion initialises, so read and write share one marshaller and
         * stay symmetric.
         */
        val marshaller: UniversalMarshaller<TestStatus> = FrameworkMarshallers.enum<TestStatus>()
        
        override val _type: KClass<TestStatus> = TestStatus::class
        override val id: RdId get() = RdId(17883277096315799)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TestStatus  {
            return TestStatus.marshaller.read(ctx, buffer)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TestStatus)  {
            TestStatus.marshaller.write(ctx, buffer, value)
        }
    }
}
