/*
 * Defines a property-editor item for choosing a signing key. On top of the inherited item fields,
 * it adds a list of existing strings, an optional initial string and a reactive nullable RdSignKey
 * property. The companion writes the RdId, then the inherited fields, then existing, initial and
 * the property's state, and read consumes them in exactly that order. The property is registered
 * as a bindable child named "value", so it is bound together with its parent item. Callers use the
 * public constructor, which supplies an empty property, while deserialization and cloning use the
 * private one to pass in an existing property.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class RdEditPropertySignFile private constructor(
    _existing: List<String>,
    _initial: String?,
    _value: RdProperty<RdSignKey?>,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem    (
    id,
    title,
    binding,
    tooltipText,
    showTooltipIcon
) {
    //companion
    
    companion object : IMarshaller<RdEditPropertySignFile> {
        override val _type: KClass<RdEditPropertySignFile> = RdEditPropertySignFile::class
        /**
         * Type identifier for this marshaller; the writing and reading sides must use the same
         * value.
         */
        override val id: RdId = RdId(8115492723793288509)
        
        /**
         * Polymorphic serializer over RdSignKey subtypes, wrapped to also allow null. It is shared
         * by read and by the secondary constructor, so every instance's property uses the same
         * value serializer.
         */
        private val __RdSignKeyNullableSerializer = AbstractPolymorphic<RdSignKey>(RdSignKey).nullable
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertySignFile  {
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            // The subclass's own fields follow the inherited ones, mirroring the order used in
            // write.
            val existing = buffer.readList { buffer.readString() }
            val initial = buffer.readNullable { buffer.readString() }
            // The property is restored from the buffer, with its current value, instead of being
            // created empty.
            val value = RdProperty.read(ctx, buffer, __RdSignKeyNullableSerializer)
            return RdEditPropertySignFile(existing, initial, value, id, title, binding, tooltipText, showTooltipIcon).withId(_id) as RdEditPropertySignFile
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertySignFile)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeList(value.existing) { v -> buffer.writeString(v) }
            buffer.writeNullable(value.initial) { buffer.writeString(it) }
            // Writes the private RdProperty rather than the public IProperty view, since
            // RdProperty.write takes the concrete property.
            RdProperty.write(ctx, buffer, value._value)
        }
    }
    //fields
    val existing: List<String> = _existing
    val initial: String? = _initial
    /**
     * Exposes the property only as IProperty; the concrete RdProperty stays private for
     * marshalling, printing and cloning.
     */
    val value : IProperty<RdSignKey?> get() = _value
    private val _value : com.jetbrains.rd.framework.impl.RdProperty<RdSignKey?> = _value
    //initializer
    init {
        // Runs at construction for both constructors, so every instance's property has
        // optimizeNested set.
        _value.optimizeNested = true
    }
    
    init {
        // Registers the property under the key "value" so that binding this item also binds the
        // property.
        bindableChildren.add("value" to _value)
    }
    //secondary constructor
    constructor(
        _existing: List<String>,
        _initial: String?,
        id: String?,
        title: String,
        binding: RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        _existing,
        _initial,
        RdProperty<RdSignKey?>(null, __RdSignKeyNullableSerializer),
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertySignFile (")
        printer.indent {
            print("existing = "); existing.print(printer); println()
            print("initial = "); initial.print(printer); println()
            print("value = "); _value.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertySignFile   {
        return RdEditPropertySignFile(
            existing,
            initial,
            _value.deepClonePolymorphic(),
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}
