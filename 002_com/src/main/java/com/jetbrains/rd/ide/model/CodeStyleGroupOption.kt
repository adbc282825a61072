/*
 * Describes a code style group option that carries a list of child options of any
 * CodeStyleOptionBase subtype next to the shared base fields. The companion marshaller writes the
 * rd id and base fields first, then the children, each tagged with its concrete type so read can
 * rebuild the right class. The children list is registered as a bindable child, so binding the
 * group also covers its options. deepClone copies the children polymorphically, giving the copy
 * its own option tree.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.Severity
import kotlin.reflect.KClass

/**
 * Code style option that groups a list of child options.
 */
class CodeStyleGroupOption private constructor(
    val children: List<CodeStyleOptionBase>,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<RichTextModel?>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip)
{
    /**
     * Serves as the marshaller for groups, found by this RdId, which the getter rebuilds on each
     * access.
     */
    companion object : IMarshaller<CodeStyleGroupOption> {
        override val _type: KClass<CodeStyleGroupOption> = CodeStyleGroupOption::class
        override val id: RdId get() = RdId(-1034537069841484253)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleGroupOption  {
            // Must mirror write exactly: rd id, base fields, then children.
            val _id = RdId.read(buffer)
            val id = buffer.readInt()
            val description = buffer.readString()
            val severity = buffer.readNullable { Severity.read(ctx, buffer) }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __RichTextModelNullableSerializer)
            // readPolymorphic uses the type tag that writePolymorphic wrote to pick each child's
            // marshaller, so a list can mix flagged enum options, other options, and nested
            // groups.
            val children = buffer.readList { ctx.serializers.readPolymorphic<CodeStyleOptionBase>(ctx, buffer, CodeStyleOptionBase) }
            // withId restores the identity sent by the writer, so both sides refer to the same
            // entity.
            return CodeStyleGroupOption(children, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id)
        }

        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer,
                value: CodeStyleGroupOption) {
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            buffer.writeNullable(value.severity) { severity -> Severity.write(ctx, buffer, severity) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
            // Children go out one by one with a type tag; changing this requires the same change
            // to the readPolymorphic call in read.
            buffer.writeList(value.children) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
        }

        /**
         * Lets the secondary constructor create a tooltip property whose initial value is null.
         */
        private val __RichTextModelNullableSerializer = RichTextModel.nullable()
    }

    //constructor
    init {
        // The list is registered under "children", so binding the group carries binding down to
        // the child options.
        bindableChildren.add("children" to children)
    }

    /**
     * Uses the caller's children list directly and creates fresh, empty enabled and highlighted
     * properties and a null tooltip.
     */
    constructor(
        children: List<CodeStyleOptionBase>,
        id: Int,
        description: String,
        severity: Severity?
    ) : this(
        children,
        id,
        description,
        severity,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<RichTextModel?>(null, __RichTextModelNullableSerializer)
    )

    /**
     * Children are cloned polymorphically so each copy keeps its concrete type and is not shared
     * with the bound original.
     */
    override fun deepClone(): CodeStyleGroupOption   {
        return CodeStyleGroupOption(
            children.deepClonePolymorphic(),
            id,
            description,
            severity.deepClonePolymorphic(),
            _isEnabled.deepClonePolymorphic(),
            _isHighlighted.deepClonePolymorphic(),
            _tooltip.deepClonePolymorphic()
        )
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStyleGroupOption (")
        printer.indent {
            // Children print first, before the base fields, unlike the wire order.
            print("children = "); children.print(printer); println()
            print("id = "); id.print(printer); println()
            print("description = "); description.print(printer); println()
            print("severity = "); severity.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("isHighlighted = "); _isHighlighted.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
        }
        printer.print(")")
    }
}
