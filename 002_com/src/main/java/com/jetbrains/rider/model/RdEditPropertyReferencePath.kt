/*
 * Describes a property-editor item that pairs a fixed initial string with a reactive optional
 * string that is synchronised over the rd protocol. The companion marshaller writes the inherited
 * item fields first and this type's own fields after them, and read takes them back in the same
 * order. Read and deepClone both go through the private constructor with an existing property. The
 * public secondary constructor creates a fresh empty property instead. The init block then
 * registers that property as a bindable child so it binds together with the item.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The primary constructor is private so that only read and deepClone can pass in a property that
 * already exists; other callers get a new one from the secondary constructor.
 */
class RdEditPropertyReferencePath private constructor(
    val initialValue: String,
    private val _value: RdOptionalProperty<String>,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem(
    id,
    title,
    binding,
    tooltipText,
    showTooltipIcon
) {
    //companion

    companion object : IMarshaller<RdEditPropertyReferencePath> {
        /**
         * The same string marshaller backs the property built by the secondary constructor and the
         * property state restored in read.
         */
        private val stringSerializer: UniversalMarshaller<String> = FrameworkMarshallers.String

        override val _type: KClass<RdEditPropertyReferencePath> = RdEditPropertyReferencePath::class

        /**
         * This id identifies the type to the serializers used for polymorphic reads and writes, so
         * both ends of the protocol must agree on it.
         */
        override val id: RdId get() = RdId(-8902117030203401172L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyReferencePath {
            // Base properties:
            val _id = RdId.read(buffer)
            // Fields are read in exactly the order write emits them: rdid, id, title, binding,
            // tooltipText, showTooltipIcon, initialValue, value. Any mismatch shifts every later
            // field.
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // Binding is read polymorphically, so whatever concrete binding subtype was written
            // comes back as that subtype; a null binding is carried by the nullable flag.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic<RdEditPropertyBinding>(ctx, buffer, RdEditPropertyBinding) }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            // Extensions:
            val initialValue = buffer.readString()
            // The property is restored with its own state rather than only a plain string, so a
            // value already set on the sending side arrives set.
            val _value = RdOptionalProperty.read(ctx, buffer, stringSerializer)
            // Create RdEditPropertyReferencePath with buffer-constructor
            return RdEditPropertyReferencePath(
                initialValue,
                _value,
                // Base arguments:
                id,
                title,
                binding,
                tooltipText,
                showTooltipIcon
            ).withId(_id) as RdEditPropertyReferencePath
        }

        /**
         * Mirror of read; reordering or adding a field here needs the same change there.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyReferencePath) {
            // Base property:
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            // Extensions
            buffer.writeString(value.initialValue)
            RdOptionalProperty.write(ctx, buffer, value._value)
        }
    }

    /**
     * Callers see only the reactive optional-property interface, not the concrete rd property held
     * in _value.
     */
    val value: IOptProperty<String> get() = _value

    /**
     * Only the property is cloned deeply; the strings are immutable and the binding object is
     * passed by reference, so the clone shares it.
     */
    override fun deepClone(): RdEditPropertyReferencePath = RdEditPropertyReferencePath(
        initialValue,
        _value.deepClonePolymorphic(),
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )

    //constructor
    init {
        _value.optimizeNested = true
        // Registering the property under "value" makes it bind when this item binds; without it
        // changes to value would not be synchronised.
        bindableChildren.add("value" to _value)
    }

    //secondary constructor
    constructor(
        initialValue: String,
        id: String?,
        title: String,
        binding: RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        initialValue,
        RdOptionalProperty<String>(stringSerializer),
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )

    //methods
    override fun print(printer: PrettyPrinter) {
        // Fields print one per line inside an indented block. The closing parenthesis has no
        // newline so an enclosing printer can continue the line.
        printer.println("RdEditPropertyReferencePath (")
        printer.indent {
            print("initialValue = "); initialValue.print(printer); println()
            print("value = "); _value.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
}
