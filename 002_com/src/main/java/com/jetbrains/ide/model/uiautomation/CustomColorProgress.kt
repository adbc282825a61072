/*
 * Defines a definite progress whose marshalled form carries a foreground colour on top of the
 * inherited task name, fraction and step name. The companion object is the wire marshaller: read
 * and write handle the fields in the same fixed order, and read restores the entity id with
 * withId. The public constructor starts with a new empty fraction property. The private
 * constructor lets read and deepClone pass in an existing fraction property.
 */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.ide.model.AbstractColor
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * Private so that only read and deepClone can inject a fraction property; outside callers get a
 * new one from the public constructor.
 */
class CustomColorProgress private constructor(
    val foregroundColor: AbstractColor,
    taskName: BeAbstractText?,
    _fraction: RdOptionalProperty<Double>,
    stepName: BeAbstractText?
) : DefiniteProgress(
    taskName,
    _fraction,
    stepName
) {
    //constructor
    constructor(
        foregroundColor: AbstractColor,
        taskName: BeAbstractText?,
        stepName: BeAbstractText?
    ) : this(
        foregroundColor,
        taskName,
        RdOptionalProperty<Double>(FrameworkMarshallers.Double),
        stepName
    )
    //companion

    companion object : IMarshaller<CustomColorProgress> {
        override val _type: KClass<CustomColorProgress> = CustomColorProgress::class
        // Fixed type id, built on each access; write and read must agree on it for polymorphic
        // dispatch to find this marshaller.
        override val id: RdId get() = RdId(7991590391781357484)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomColorProgress {
            // The entity id is read first because write emits value.rdid first; it is attached to
            // the new instance by withId on return.
            val _id = RdId.read(buffer)
            val taskName = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, BeAbstractText.Companion) as BeAbstractText }
            val _fraction = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Double)
            val stepName = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, BeAbstractText.Companion) as BeAbstractText }
            // The colour is read last although it is the first constructor argument, because write
            // emits it last; changing the order on either side alone would misread every later
            // field.
            val foregroundColor = ctx.serializers.readPolymorphic(ctx, buffer, AbstractColor.Companion) as AbstractColor
            return CustomColorProgress(foregroundColor, taskName, _fraction, stepName).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomColorProgress) {
            value.rdid.write(buffer)
            buffer.writeNullable(value.taskName) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            // The fraction property is written through its own serializer, so read must use
            // RdOptionalProperty.read with the same Double marshaller.
            RdOptionalProperty.write(ctx, buffer, value._fraction)
            buffer.writeNullable(value.stepName) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            ctx.serializers.writePolymorphic(ctx, buffer, value.foregroundColor)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CustomColorProgress (")
        printer.indent {
            print("foregroundColor = "); foregroundColor.print(printer); println()
            print("taskName = "); taskName.print(printer); println()
            print("fraction = "); _fraction.print(printer); println()
            print("stepName = "); stepName.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CustomColorProgress {
        // The three inherited fields are cloned polymorphically, while the same foregroundColor
        // reference is passed through unchanged.
        return CustomColorProgress(foregroundColor, taskName.deepClonePolymorphic(), _fraction.deepClonePolymorphic(), stepName.deepClonePolymorphic())
    }
}
