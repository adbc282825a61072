/*
 * Wraps a page id string as a protocol value, written as that single string.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * The id of an options page in a settings dialog session.
 */
data class PageId(val id: String) {
    companion object : IMarshaller<PageId> {
        override val _type: KClass<PageId> = PageId::class
        /**
         * The id is derived from the hash of the class's qualified name, so renaming or moving the
         * class changes the id that both sides must share.
         */
        override val id: RdId get() = RdId(PageId::class.qualifiedName.hashCode().toLong())

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PageId = PageId(buffer.readString())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PageId) = buffer.writeString(value.id)
    }
}
