/*
 * Abstract base for options-page models that adds an optional list of naming rule items and a
 * string signal for the naming schema, on top of the reset signal passed to
 * OptionsPageContentBase. Subclasses supply all three reactive parts. The constructor registers
 * items and namingSchemaId as bindable children so they bind with the page. The companion reads
 * instances whose concrete type id is not known on this side: it reads the shared parts and keeps
 * the rest of the object as raw bytes.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal

/**
 * Common parts of naming-related options pages.
 */
@Suppress("UNCHECKED_CAST")
abstract class NamingPageContentBase : OptionsPageContentBase {
    companion object : IAbstractDeclaration<NamingPageContentBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): NamingPageContentBase  {
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val _items = RdOptionalProperty.read(ctx, buffer, __NamingRuleItemListSerializer)
            val _namingSchemaId = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // size counts from the object's start, so the leftover is the start position plus size
            // minus the bytes already consumed. For example, start 100, size 60 and position 140
            // after the known fields leave 20 raw bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            val unknown = NamingPageContentBase_Unknown(_items, _namingSchemaId, _reset, unknownId, unknownBytes)
            unknown.withId(_id)
            return unknown
        }
        
        
        /**
         * Serializer for List<NamingRuleItem> derived from the item marshaller.
         * readUnknownInstance uses it for the items property.
         */
        private val __NamingRuleItemListSerializer = NamingRuleItem.list()
    }
    
    
    //fields
    protected val _items : RdOptionalProperty<List<NamingRuleItem>>
    protected val _namingSchemaId : RdSignal<String>
    val items : IOptProperty<List<NamingRuleItem>> get() = _items
    val namingSchemaId : ISignal<String> get() = _namingSchemaId
    //primary constructor
    constructor(
        _items : RdOptionalProperty<List<NamingRuleItem>>,
        _namingSchemaId : RdSignal<String>,
        _reset : RdSignal<Unit>
    ) : super(_reset) {
        this._items = _items
        this._namingSchemaId = _namingSchemaId
        bindableChildren.add("items" to _items)
        bindableChildren.add("namingSchemaId" to _namingSchemaId)
    }
}
