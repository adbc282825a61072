/*
 * Models one naming rule as a bindable node with a fixed description string and five reactive
 * optional properties: current policy, preview policy, state, preview text and auto-detected flag.
 * The companion marshaller writes the node id, the description and each property in a fixed order.
 * Read consumes them in that same order, builds the node, then restores the id. The public
 * constructor creates every property unset, while the private one adopts existing properties and
 * serves both read and deepClone. All five properties are registered as bindable children.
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
 * Represents an individual naming rule item with its settings
 * 
 * @property description Description of the naming rule item
 * 
 * @property policy Current naming policy settings
 * 
 * @property previewPolicy Naming policy used for the preview
 * 
 * @property state Current state of the style item
 * 
 * @property preview Preview text showing how the naming style will look
 * 
 * @property isAutoDetected Whether the rule was auto-detected
 */
class NamingRuleItem : RdBindableBase {
    //companion
    
    companion object : IMarshaller<NamingRuleItem> {
        override val _type: KClass<NamingRuleItem> = NamingRuleItem::class
        
        override val id: RdId get() = RdId(3503260564075893706)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingRuleItem  {
            // The id comes first on the wire but is applied only after construction through
            // withId. This way the rebuilt node keeps the identity written by the sender.
            val _id = RdId.read(buffer)
            val description = buffer.readString()
            // Properties are read in exactly the order write emits them. Reordering either side
            // would misalign every later field.
            val _policy = RdOptionalProperty.read(ctx, buffer, NamingPolicy)
            val _previewPolicy = RdOptionalProperty.read(ctx, buffer, NamingPolicy)
            val _state = RdOptionalProperty.read(ctx, buffer, StyleItemState.marshaller)
            val _preview = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _isAutoDetected = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val res = NamingRuleItem(description, _policy, _previewPolicy, _state, _preview, _isAutoDetected)
            res.withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingRuleItem)  {
            // The id is written before the description to match read, which expects it first.
            value.rdid.write(buffer)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._policy)
            RdOptionalProperty.write(ctx, buffer, value._previewPolicy)
            RdOptionalProperty.write(ctx, buffer, value._state)
            RdOptionalProperty.write(ctx, buffer, value._preview)
            RdOptionalProperty.write(ctx, buffer, value._isAutoDetected)
        }
    }
    //fields
    val description: String
    /**
     * These getters expose the private Rd properties through the IOptProperty interface, so
     * callers observe or set values without touching the Rd-specific type.
     */
    val policy: IOptProperty<NamingPolicy> get() = _policy
    val previewPolicy: IOptProperty<NamingPolicy> get() = _previewPolicy
    val state: IOptProperty<StyleItemState> get() = _state
    val preview: IOptProperty<String> get() = _preview
    val isAutoDetected: IOptProperty<Boolean> get() = _isAutoDetected
    private val _policy: RdOptionalProperty<NamingPolicy>
    private val _previewPolicy: RdOptionalProperty<NamingPolicy>
    private val _state: RdOptionalProperty<StyleItemState>
    private val _preview: RdOptionalProperty<String>
    private val _isAutoDetected: RdOptionalProperty<Boolean>
    //primary constructor
    private constructor(
        description: String,
        _policy: RdOptionalProperty<NamingPolicy>,
        _previewPolicy: RdOptionalProperty<NamingPolicy>,
        _state: RdOptionalProperty<StyleItemState>,
        _preview: RdOptionalProperty<String>,
        _isAutoDetected: RdOptionalProperty<Boolean>
    ) : super() {
        this.description = description
        this._policy = _policy
        this._previewPolicy = _previewPolicy
        this._state = _state
        this._preview = _preview
        this._isAutoDetected = _isAutoDetected
        // Only state, preview and isAutoDetected get optimizeNested set. The two NamingPolicy
        // properties are left at their default.
        _state.optimizeNested = true
        _preview.optimizeNested = true
        _isAutoDetected.optimizeNested = true
        // Registering each property under its name makes it part of this node's bindable tree, so
        // it binds along with the item.
        bindableChildren.add("policy" to _policy)
        bindableChildren.add("previewPolicy" to _previewPolicy)
        bindableChildren.add("state" to _state)
        bindableChildren.add("preview" to _preview)
        bindableChildren.add("isAutoDetected" to _isAutoDetected)
    }
    //secondary constructor
    constructor(
        description: String
    ) : this(
        description,
        RdOptionalProperty(NamingPolicy),
        RdOptionalProperty(NamingPolicy),
        RdOptionalProperty(StyleItemState.marshaller),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("NamingRuleItem (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("policy = "); _policy.print(printer); println()
            print("previewPolicy = "); _previewPolicy.print(printer); println()
            print("state = "); _state.print(printer); println()
            print("preview = "); _preview.print(printer); println()
            print("isAutoDetected = "); _isAutoDetected.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    @Suppress("UNCHECKED_CAST")
    override fun deepClone(): NamingRuleItem   {
        // The immutable description string is reused as is, and each property is cloned
        // polymorphically. Unlike read, no withId call is made here, so the copy does not take
        // over this node's id.
        return NamingRuleItem(
            description,
            _policy.deepClonePolymorphic(),
            _previewPolicy.deepClonePolymorphic(),
            _state.deepClonePolymorphic(),
            _preview.deepClonePolymorphic(),
            _isAutoDetected.deepClonePolymorphic()
        )
    }
}
