/*
 * Describes a loaded options page on the wire. The content goes through the polymorphic registry,
 * so its concrete subtype must be registered with the serializers, and the searchable keywords
 * follow through their own marshaller.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * A loaded options page as the backend describes it: its content and the words the settings search finds it by.
 */
class OptionsPageInfo @JvmOverloads constructor(val content: OptionsPageContentBase, val searchableKeywords: SearchableKeywords = SearchableKeywords(emptyList())) {
    companion object : IMarshaller<OptionsPageInfo> {
        override val _type: KClass<OptionsPageInfo> = OptionsPageInfo::class
        override val id: RdId get() = RdId(OptionsPageInfo::class.qualifiedName.hashCode().toLong())

        /**
         * Reads the content first and then the keywords. Java callers may omit the keywords, which
         * then default to an empty list.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OptionsPageInfo =
            OptionsPageInfo(ctx.serializers.readPolymorphic(ctx, buffer), SearchableKeywords.read(ctx, buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OptionsPageInfo) {
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            SearchableKeywords.write(ctx, buffer, value.searchableKeywords)
        }
    }
}
