/*
 * Models an editing session over a list of integer item ids, with optional polymorphic content, an
 * optional Boolean flag and a save signal. The three reactive members are registered as bindable
 * children in the init block, after optimizeNested is set on the flag. The companion marshaller
 * writes the id, the list as a count followed by each int, then content, flag and signal, and read
 * takes them back in that order. The public constructor builds fresh unset members, while read and
 * deepClone reuse the private constructor.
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
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditPropertiesSession private constructor(
    val itemIds: List<Int>,
    private val _content: RdOptionalProperty<RdEditPropertiesSessionContent>,
    private val _contentInitialized: RdOptionalProperty<Boolean>,
    private val _save: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdEditPropertiesSession> {
        override val _type: KClass<RdEditPropertiesSession> = RdEditPropertiesSession::class
        /**
         * Built from a constant on each access; read and write do not use it.
         */
        override val id: RdId get() = RdId(-6674550019097416620L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertiesSession {
            val _id = RdId.read(buffer)
            // readList first reads the count that write puts in front, then that many ints; for
            // itemIds [3, 7] the buffer holds 2, 3, 7.
            val itemIds = buffer.readList { buffer.readInt() }
            val _content = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(RdEditPropertiesSessionContent))
            // The Bool marshaller decodes the flag's values; its order after content must match
            // write.
            val _contentInitialized = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _save = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId attaches the RdId read first, so the session keeps the id chosen on the
            // writing side.
            return RdEditPropertiesSession(itemIds, _content, _contentInitialized, _save).withId(_id) as RdEditPropertiesSession
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertiesSession) {
            value.rdid.write(buffer)
            // An empty list is written as the count 0 alone, and read then returns an empty list.
            buffer.writeInt(value.itemIds.size); value.itemIds.forEach {buffer.writeInt(it) }
            RdOptionalProperty.write(ctx, buffer, value._content)
            RdOptionalProperty.write(ctx, buffer, value._contentInitialized)
            RdSignal.write(ctx, buffer, value._save)
        }
    }
    //fields
    val content: IOptProperty<RdEditPropertiesSessionContent> get() = _content
    val contentInitialized: IOptProperty<Boolean> get() = _contentInitialized
    val save: ISignal<Unit> get() = _save
    //initializer
    init {
        // Only the Boolean flag gets optimizeNested; the content property, whose values are
        // polymorphic, is left unchanged.
        _contentInitialized.optimizeNested = true
        
        // Registration makes the content, the flag and the save signal bind together with the
        // session.
        bindableChildren.add("content" to _content)
        bindableChildren.add("contentInitialized" to _contentInitialized)
        bindableChildren.add("save" to _save)
    }
    
    /**
     * Starts a session with content and contentInitialized unset and save having no subscribers.
     */
    constructor(itemIds: List<Int>) : this(
        itemIds,
        RdOptionalProperty<RdEditPropertiesSessionContent>(AbstractPolymorphic(RdEditPropertiesSessionContent)),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertiesSession (")
        printer.indent {
            print("itemIds = "); itemIds.print(printer); println()
            print("content = "); _content.print(printer); println()
            print("contentInitialized = "); _contentInitialized.print(printer); println()
            print("save = "); _save.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertiesSession   {
        // itemIds is passed through and the reactive members are cloned; the clone has no id until
        // one is assigned.
        return RdEditPropertiesSession(
            itemIds,
            _content.deepClonePolymorphic(),
            _contentInitialized.deepClonePolymorphic(),
            _save.deepClonePolymorphic()
        )
    }
}
