/*
 * Wraps a list of context action models as an options page payload that also carries the reset
 * signal passed to OptionsPageContentBase. On the wire the id comes first, then the reset signal,
 * then the list. read mirrors that order, so the two methods must change together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class ContextActionsPageContent private constructor(
    val actions: List<ContextActionModel> ,
    _reset: RdSignal<Unit>
) : OptionsPageContentBase(_reset) {
    //companion
    
    companion object : IMarshaller<ContextActionsPageContent> {
        override val _type: KClass<ContextActionsPageContent> = ContextActionsPageContent::class
        override val id: RdId get() = RdId(8531365368364931305)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ContextActionsPageContent  {
            val id = RdId.read(buffer)
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // readList reads a count and then one ContextActionModel per element, so an empty list
            // comes back empty.
            val actions = buffer.readList { ContextActionModel.read(ctx, buffer) }
            return ContextActionsPageContent(actions, _reset).withId(id) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ContextActionsPageContent) {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._reset)
            buffer.writeList(value.actions) { v -> ContextActionModel.write(ctx, buffer, v) }
        }
        
        
    }
    //initializer
    init {
        // Adding the list as a child makes every action, together with its isEnabled property,
        // bind along with this page.
        bindableChildren.add("actions" to actions)
    }
    
    //secondary constructor
    constructor(
        actions: List<ContextActionModel>
    ) : this(
        actions,
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ContextActionsPageContent (")
        printer.indent {
            print("actions = "); actions.print(printer); println()
            print("reset = "); _reset.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ContextActionsPageContent   {
        // Both the actions list and the signal are deep-cloned, so the copy shares no bindable
        // objects with the original. No id is carried over.
        return ContextActionsPageContent(
            actions.deepClonePolymorphic(),
            _reset.deepClonePolymorphic()
        )
    }
}
