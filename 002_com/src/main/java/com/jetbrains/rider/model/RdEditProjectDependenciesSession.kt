/*
 * Describes one editing session for the dependencies of the item named by itemId. Its content is
 * an optional polymorphic property, so any RdEditProjectDependenciesSessionContent subclass, such
 * as RdEditProjectDependenciesContent, can travel in it. contentInitialized is an optional boolean
 * flag, and save is a signal with no payload. The marshaller writes the type id, itemId, content,
 * flag and signal in that order, and read must consume them in the same sequence. The three
 * reactive members are registered as bindable children so they bind with the session.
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

class RdEditProjectDependenciesSession private constructor(
    val itemId: Int
, private val _content: RdOptionalProperty<RdEditProjectDependenciesSessionContent>
, private val _contentInitialized: RdOptionalProperty<Boolean>
, private val _save: RdSignal<Unit>
) : RdBindableBase()
{
    //primary constructor
    init {
        // Only contentInitialized gets this flag; the polymorphic content property is left
        // unchanged.
        _contentInitialized.optimizeNested = true
    }
    
    //companion
    
    companion object : IMarshaller<RdEditProjectDependenciesSession> {
        override val _type: KClass<RdEditProjectDependenciesSession> = RdEditProjectDependenciesSession::class
        /**
         * A fixed type id for this marshaller; both sides must agree on it.
         */
        override val id: RdId get() = RdId(7088204808995052035)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectDependenciesSession  {
            val _id = RdId.read(buffer)
            val itemId = buffer.readInt()
            // AbstractPolymorphic over the base content type lets the concrete content subclass be
            // chosen when the value is read.
            val _content = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(RdEditProjectDependenciesSessionContent))
            val _contentInitialized = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The Void marshaller matches the Unit payload, so firing save carries no data.
            val _save = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The stored id is re-attached to the new session and cast back from withId's more
            // general result type.
            return RdEditProjectDependenciesSession(itemId, _content, _contentInitialized, _save).withId(_id) as RdEditProjectDependenciesSession
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectDependenciesSession)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.itemId)
            RdOptionalProperty.write(ctx, buffer, value._content)
            RdOptionalProperty.write(ctx, buffer, value._contentInitialized)
            RdSignal.write(ctx, buffer, value._save)
        }
        
        
    }
    //fields
    val content: IOptProperty<RdEditProjectDependenciesSessionContent> get() = _content
    val contentInitialized: IOptProperty<Boolean> get() = _contentInitialized
    /**
     * Exposed as read-only ISignal, the view through which listeners on this side see save being
     * fired.
     */
    val save: ISignal<Unit> get() = _save
    //initializer
    init {
        // The order and names here are what binding and print rely on; itemId is not a child
        // because it is a plain Int.
        bindableChildren.add("content" to _content)
        bindableChildren.add("contentInitialized" to _contentInitialized)
        bindableChildren.add("save" to _save)
    }
    
    //secondary constructor
    constructor(
        itemId: Int
    ) : this(
        itemId,
        RdOptionalProperty<RdEditProjectDependenciesSessionContent>(AbstractPolymorphic(RdEditProjectDependenciesSessionContent)),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditProjectDependenciesSession (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
            print("content = "); _content.print(printer); println()
            print("contentInitialized = "); _contentInitialized.print(printer); println()
            print("save = "); _save.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditProjectDependenciesSession   {
        // itemId is copied by value and each reactive member is deep-cloned; the clone gets no id.
        return RdEditProjectDependenciesSession(
            itemId,
            _content.deepClonePolymorphic(),
            _contentInitialized.deepClonePolymorphic(),
            _save.deepClonePolymorphic()
        )
    }
}
