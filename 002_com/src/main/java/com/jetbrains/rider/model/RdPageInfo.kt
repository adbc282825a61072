/*
 * RdPageInfo is a bindable model node with a fixed string pageId and three optional reactive
 * string properties: url, title and iconUrl. The companion marshaller writes the node's rdid, then
 * pageId, then the three properties in that order, and read consumes them in the same order. The
 * init blocks run in declaration order. They first set optimizeNested on every property and then
 * register each one as a named bindable child, so the properties are bound together with this
 * node. deepClone and print both walk the same four values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Page info identified by [pageId].
 * Stores optional metadata such as [url], [title], and [iconUrl].
 */
class RdPageInfo private constructor(
    val pageId: String,
    private val _url: RdOptionalProperty<String>,
    private val _title: RdOptionalProperty<String>,
    private val _iconUrl: RdOptionalProperty<String>
) : RdBindableBase() {
    companion object : IMarshaller<RdPageInfo> {
        override val _type: KClass<RdPageInfo> = RdPageInfo::class

        /**
         * Fixed type identifier under which this marshaller is looked up; it must stay the same on
         * both ends of the protocol.
         */
        override val id: RdId get() = RdId(17828565714902178L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPageInfo  {
            // Fields are read in exactly the order write emits them: rdid, pageId, url, title,
            // iconUrl. Swapping two of the string properties in either method would silently put
            // each value into the wrong property.
            val _id = RdId.read(buffer)
            val pageId = buffer.readString()
            val url = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val title = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val iconUrl = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // withId gives the new instance the identity that was read first, so it matches the
            // object the sender serialized.
            return RdPageInfo(pageId, url, title, iconUrl).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPageInfo)  {
            value.rdid.write(buffer)
            buffer.writeString(value.pageId)
            RdOptionalProperty.write(ctx, buffer, value._url)
            RdOptionalProperty.write(ctx, buffer, value._title)
            RdOptionalProperty.write(ctx, buffer, value._iconUrl)
        }
    }

    //fields
    val url: IOptProperty<String> get() = _url
    val title: IOptProperty<String> get() = _title
    val iconUrl: IOptProperty<String> get() = _iconUrl
    //initializer
    init {
        _url.optimizeNested = true
        _title.optimizeNested = true
        _iconUrl.optimizeNested = true
    }

    init {
        // Each child is keyed by the same name its getter uses, so the property is bound and
        // unbound along with this node.
        bindableChildren.add("url" to _url)
        bindableChildren.add("title" to _title)
        bindableChildren.add("iconUrl" to _iconUrl)
    }

    //secondary constructor
    constructor(
        pageId: String
    ) : this(
        pageId,
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.String),
    ) {}

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPageInfo (")
        printer.indent {
            print("pageId = "); pageId.print(printer); println()
            print("url = "); _url.print(printer); println()
            print("title = "); _title.print(printer); println()
            print("iconUrl = "); _iconUrl.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdPageInfo   {
        // pageId is shared as is and each property is cloned on its own; unlike read, no withId is
        // applied to the clone here.
        return RdPageInfo(
            pageId,
            _url.deepClonePolymorphic(),
            _title.deepClonePolymorphic(),
            _iconUrl.deepClonePolymorphic()
        )
    }
}
