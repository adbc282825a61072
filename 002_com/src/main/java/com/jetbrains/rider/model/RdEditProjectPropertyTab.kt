/*
 * Describes one titled tab for the rd protocol: a fixed title string, an optional content value
 * and a Unit signal named update. The two reactive members are registered as bindable children, so
 * they bind to the protocol together with the tab. The companion marshaller writes the id, title,
 * content and signal in that order, and read consumes them in the same order. The public
 * constructor builds fresh members, while read and deepClone hand existing ones to the private
 * constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditProjectPropertyTab private constructor(
    val title: String,
    private val _content: RdOptionalProperty<RdEditProjectPropertyTabContent>,
    private val _update: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdEditProjectPropertyTab> {
        override val _type: KClass<RdEditProjectPropertyTab> = RdEditProjectPropertyTab::class
        /**
         * A new RdId is built from the same constant on every access; read and write below never
         * consult it.
         */
        override val id: RdId get() = RdId(-1149782262373793706L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectPropertyTab {
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            // The property's values go through the polymorphic wrapper around
            // RdEditProjectPropertyTabContent's companion, so subtypes of the content can be
            // carried.
            val _content = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(RdEditProjectPropertyTabContent))
            val _update = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId gives the rebuilt tab the id read from the buffer, so both sides refer to it
            // by the same RdId; the cast is needed because withId returns the base type.
            return RdEditProjectPropertyTab(title, _content, _update).withId(_id) as RdEditProjectPropertyTab
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectPropertyTab) {
            // Field order here must stay identical to read, since the buffer holds no field names.
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            RdOptionalProperty.write(ctx, buffer, value._content)
            RdSignal.write(ctx, buffer, value._update)
        }
    }
    //fields
    val content: IOptProperty<RdEditProjectPropertyTabContent> get() = _content
    val update: ISignal<Unit> get() = _update
    //initializer
    init {
        // The string keys are the child names used by the base class; a member left out of this
        // list is not bound with the tab.
        bindableChildren.add("content" to _content)
        bindableChildren.add("update" to _update)
    }
    
    /**
     * Creates a tab whose content is unset and whose signal has no subscribers, ready to be bound.
     */
    constructor(title: String) : this(
        title,
        RdOptionalProperty<RdEditProjectPropertyTabContent>(AbstractPolymorphic(RdEditProjectPropertyTabContent)),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditProjectPropertyTab (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("content = "); _content.print(printer); println()
            print("update = "); _update.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditProjectPropertyTab   {
        // The title string is reused, and both reactive members are cloned; the clone gets no id,
        // unlike objects built by read.
        return RdEditProjectPropertyTab(
            title,
            _content.deepClonePolymorphic(),
            _update.deepClonePolymorphic()
        )
    }
}
