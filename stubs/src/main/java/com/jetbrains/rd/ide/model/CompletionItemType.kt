// Stand-in for the backend protocol's `CompletionItemType` (enum), written like the generated models; only the constants the files name.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class CompletionItemType {
    TemplateItem,
    PostfixTemplate;

    companion object : IMarshaller<CompletionItemType> {
        val marshaller = FrameworkMarshallers.enum<CompletionItemType>()
        override val _type: KClass<CompletionItemType> = CompletionItemType::class
        override val id: RdId get() = RdId(-1302751267341375908L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionItemType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionItemType) = marshaller.write(ctx, buffer, value)
    }
}
