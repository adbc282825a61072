/*
 * Holds one settings page whose description the backend fills in later. The page is a bindable
 * node with a single optional body property, and its companion moves it over the wire as its
 * protocol id followed by that property.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import kotlin.reflect.KClass

/**
 * A page requested in a settings dialog session; the backend sets its body once the page is loaded.
 */
class LoadedPage private constructor(private val _body: RdOptionalProperty<OptionsPageInfo>) : RdBindableBase() {
    companion object : IMarshaller<LoadedPage> {
        override val _type: KClass<LoadedPage> = LoadedPage::class
        /**
         * The id is derived from the hash of the class's qualified name, so moving or renaming the
         * class changes it.
         */
        override val id: RdId get() = RdId(LoadedPage::class.qualifiedName.hashCode().toLong())

        /**
         * Reads the id first and then the body, the same order write uses, and attaches the id to
         * the new page with withId.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LoadedPage {
            val _id = RdId.read(buffer)
            return LoadedPage(RdOptionalProperty.read(ctx, buffer, OptionsPageInfo)).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LoadedPage) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._body)
        }
    }

    constructor() : this(RdOptionalProperty(OptionsPageInfo))

    val body: IOptProperty<OptionsPageInfo> get() = _body

    init {
        bindableChildren.add("body" to _body)
    }

    override fun deepClone(): LoadedPage = LoadedPage()
}
