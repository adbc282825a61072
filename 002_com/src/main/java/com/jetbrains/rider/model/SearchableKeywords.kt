/*
 * Wraps a list of strings, which the companion writes as a list and reads back element by element
 * in the same order. Because it is a plain class, two instances holding equal lists are still not
 * equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import kotlin.reflect.KClass

/**
 * The words the settings search finds an options page by, as the backend gives them.
 */
class SearchableKeywords(val keywords: List<String>) {
    /**
     * Returns the held list itself, not a copy.
     */
    fun getAllKeywords(): List<String> = keywords

    companion object : IMarshaller<SearchableKeywords> {
        override val _type: KClass<SearchableKeywords> = SearchableKeywords::class
        /**
         * The id comes from the hash of the qualified class name, so renaming or moving the class
         * changes it.
         */
        override val id: RdId get() = RdId(SearchableKeywords::class.qualifiedName.hashCode().toLong())

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SearchableKeywords =
            SearchableKeywords(buffer.readList { buffer.readString() })

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SearchableKeywords) =
            buffer.writeList(value.keywords) { buffer.writeString(it) }
    }
}
