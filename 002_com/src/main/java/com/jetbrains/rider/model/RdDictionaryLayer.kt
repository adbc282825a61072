/*
 * Binds a SettingsLayer to two remote calls, addWord and removeWord, each taking a String and
 * returning nothing. The marshaller writes the object's id, the layer and both calls, and read
 * rebuilds them in that order before reattaching the id. The init block registers both calls as
 * bindable children so they are bound together with this object. The public constructor creates
 * fresh calls, while the private one receives existing calls from read or deepClone.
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
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The calls are kept private and exposed through read-only getters, so callers cannot replace them
 * after construction.
 */
class RdDictionaryLayer private constructor(
    val layer: SettingsLayer,
    private val _addWord: RdCall<String, Unit>,
    private val _removeWord: RdCall<String, Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdDictionaryLayer> {
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdDictionaryLayer> = RdDictionaryLayer::class
        
        override val id: RdId get() = RdId(-4867746216741525002L)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDictionaryLayer  {
            // The id comes first in the stream but can only be applied with withId after the
            // object exists, hence the separate step at the end.
            val _id = RdId.read(buffer)
            val layer = SettingsLayer.read(ctx, buffer)
            // FrameworkMarshallers.Void serves as the marshaller for the Unit result of both
            // calls.
            val _addWord = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Void)
            val _removeWord = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Void)
            val res = RdDictionaryLayer (layer, _addWord, _removeWord)
            res.withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDictionaryLayer)  {
            value.rdid.write(buffer)
            SettingsLayer.write(ctx, buffer, value.layer)
            RdCall.write(ctx, buffer, value._addWord)
            RdCall.write(ctx, buffer, value._removeWord)
        }
        
        
    }
    //fields
    val addWord: RdCall<String, Unit> get() = _addWord
    val removeWord: RdCall<String, Unit> get() = _removeWord
    //initializer
    init {
        // The names given here label the children; both calls must be registered before binding
        // for them to take part in it.
        bindableChildren.add("addWord" to _addWord)
        bindableChildren.add("removeWord" to _removeWord)
    }
    
    constructor(
        layer: SettingsLayer
    ) : this(
        layer,
        RdCall<String, Unit>(FrameworkMarshallers.String, FrameworkMarshallers.Void),
        RdCall<String, Unit>(FrameworkMarshallers.String, FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdDictionaryLayer (")
        printer.indent {
            print("layer = "); layer.print(printer); println()
            print("addWord = "); _addWord.print(printer); println()
            print("removeWord = "); _removeWord.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdDictionaryLayer   {
        // Only the two calls are deep-cloned; the clone shares the very same layer object, and no
        // id is copied onto it here.
        return RdDictionaryLayer(
            layer,
            _addWord.deepClonePolymorphic(),
            _removeWord.deepClonePolymorphic()
        )
    }
}
