/*
 * Describes one filter as an rd model object: text identity fields, a default-enabled flag, an
 * optional kind and a group id, plus an isVisible property that stays reactive. The companion
 * marshaller writes the object id and then the fields in a fixed order, and read consumes them in
 * that same order. The secondary constructor supplies a fresh isVisible property. The init blocks
 * set optimizeNested on it and register it as the object's only bindable child.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Serializable filter descriptor
 */
class PencilsFilter private constructor(
    val filterId: String,
    val displayName: String,
    val description: String,
    private val _isVisible: RdOptionalProperty<Boolean>,
    val defaultEnabled: Boolean,
    val kind: String?,
    val groupId: String
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<PencilsFilter> {
        override val _type: KClass<PencilsFilter> = PencilsFilter::class
        /**
         * Constant type id; the getter builds an equal RdId on every access.
         */
        override val id: RdId get() = RdId(-5350050353250003253)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PencilsFilter  {
            // Object id first, as write emits it, later attached to the new instance through
            // withId.
            val _id = RdId.read(buffer)
            val filterId = buffer.readString()
            val displayName = buffer.readString()
            val description = buffer.readString()
            // isVisible sits between description and defaultEnabled in the stream, not at the end,
            // so this position must stay aligned with write.
            val _isVisible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val defaultEnabled = buffer.readBool()
            // kind is the only nullable field: readNullable pairs with writeNullable in write, so
            // a null kind comes back as null rather than as a string.
            val kind = buffer.readNullable { buffer.readString() }
            val groupId = buffer.readString()
            // withId returns the base type, so the result is cast back; the annotation above
            // silences the cast warning.
            return PencilsFilter(filterId, displayName, description, _isVisible, defaultEnabled, kind, groupId).withId(_id) as PencilsFilter
        }
        
        /**
         * Mirror of read: the same fields in the same order, so any change here must be repeated
         * in read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PencilsFilter)  {
            value.rdid.write(buffer)
            buffer.writeString(value.filterId)
            buffer.writeString(value.displayName)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._isVisible)
            buffer.writeBool(value.defaultEnabled)
            buffer.writeNullable(value.kind) { buffer.writeString(it) }
            buffer.writeString(value.groupId)
        }
        
    }
    
    
    //fields
    val isVisible: IOptProperty<Boolean> get() = _isVisible
    //initializer
    init {
        _isVisible.optimizeNested = true
    }
    
    init {
        // Only isVisible is registered; the other fields are plain immutable values that travel
        // solely through the marshaller.
        bindableChildren.add("isVisible" to _isVisible)
    }
    
    //secondary constructor
    constructor(
        filterId: String,
        displayName: String,
        description: String,
        defaultEnabled: Boolean,
        kind: String?,
        groupId: String
    ) : this(
        filterId,
        displayName,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        defaultEnabled,
        kind,
        groupId
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PencilsFilter (")
        printer.indent {
            print("filterId = "); filterId.print(printer); println()
            print("displayName = "); displayName.print(printer); println()
            print("description = "); description.print(printer); println()
            print("isVisible = "); _isVisible.print(printer); println()
            print("defaultEnabled = "); defaultEnabled.print(printer); println()
            print("kind = "); kind.print(printer); println()
            print("groupId = "); groupId.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): PencilsFilter   {
        // Plain values are reused as they are, and isVisible is cloned so the copy has its own
        // property; the rdid is not copied.
        return PencilsFilter(
            filterId,
            displayName,
            description,
            _isVisible.deepClonePolymorphic(),
            defaultEnabled,
            kind,
            groupId
        )
    }
}
