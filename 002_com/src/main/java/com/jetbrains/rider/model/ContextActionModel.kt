/*
 * Describes one context action as a bindable protocol node. The four text fields travel once with
 * the object, while the optional enabled flag is a live property that stays in sync after binding.
 * The companion marshaller writes the node id, then actionName, description, language, the
 * nullable display name and finally the property. Read consumes exactly that order, so any field
 * change must be made in both methods together. Instances built locally start with a fresh, unset
 * property, while instances read from the wire reuse the property read from the buffer and the id
 * it carried.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class ContextActionModel private constructor(
    val actionName: String,
    val description: String,
    val language: String,
    val languageDisplayName: String?,
    private val _isEnabled: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ContextActionModel> {
        override val _type: KClass<ContextActionModel> = ContextActionModel::class
        override val id: RdId get() = RdId(-6205883400246633769)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ContextActionModel  {
            val id = RdId.read(buffer)
            val actionName = buffer.readString()
            val description = buffer.readString()
            val language = buffer.readString()
            // readNullable first reads a presence flag, matching writeNullable in write, so a null
            // display name comes back as null.
            val languageDisplayName = buffer.readNullable{ buffer.readString() }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // withId restores the id written by the sender, so both ends address the same node.
            return ContextActionModel(actionName, description, language, languageDisplayName, _isEnabled).withId(id) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ContextActionModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.actionName)
            buffer.writeString(value.description)
            buffer.writeString(value.language)
            buffer.writeNullable(value.languageDisplayName) { buffer.writeString(it) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
        }
        
        
    }
    //initializer
    init {
        _isEnabled.optimizeNested = true
    }
    
    init {
        // Registering the property as a child under the key isEnabled makes it bind, and so start
        // syncing, whenever this model binds.
        bindableChildren.add("isEnabled" to _isEnabled)
    }
    //secondary constructor
    constructor(
        actionName: String,
        description: String,
        language: String,
        languageDisplayName: String?
    ) : this(
        actionName,
        description,
        language,
        languageDisplayName,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    /**
     * Exposes the property through the reactive interface, so callers can read, set and observe
     * the flag without touching the concrete RdOptionalProperty.
     */
    val isEnabled: IOptProperty<Boolean> get() = _isEnabled
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ContextActionModel (")
        printer.indent {
            print("actionName = "); actionName.print(printer); println()
            print("description = "); description.print(printer); println()
            print("language = "); language.print(printer); println()
            print("languageDisplayName = "); languageDisplayName.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ContextActionModel   {
        // The clone gets a deep copy of the property but no id, because withId is not applied
        // here.
        return ContextActionModel(
            actionName,
            description,
            language,
            languageDisplayName,
            _isEnabled.deepClonePolymorphic()
        )
    }
}
