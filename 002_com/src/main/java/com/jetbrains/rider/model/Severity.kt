/*
 * Models a severity setting as an optional Int value that can change, a list of allowed
 * SeverityElement choices and a fixed enabled flag. The companion marshaller writes the id, the
 * value property, the possible values and the flag, and read takes them back in that order. Only
 * value is registered as a bindable child; possibleValues and isEnabled are plain fields fixed at
 * construction. The public secondary constructor starts value as a new optional property with no
 * initial value, and the private constructor is left for read and deepClone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class Severity private constructor(
    private val _value: RdOptionalProperty<Int>,
    val possibleValues: List<SeverityElement>,
    val isEnabled: Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<Severity> {
        override val _type: KClass<Severity> = Severity::class
        override val id: RdId
            get() = RdId(18581589570608)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Severity {
            val _id = RdId.read(buffer)
            // The value is read with the Int marshaller into an optional property, which may hold
            // no value at all.
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            // Elements use SeverityElement's own read directly rather than polymorphic dispatch,
            // so every element must follow that exact layout, and write mirrors this choice.
            val possibleValues = buffer.readList { SeverityElement.read(ctx, buffer) }
            val isEnabled = buffer.readBool()
            // withId restores the sender's id on the rebuilt object.
            return Severity(_value, possibleValues, isEnabled).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Severity)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeList(value.possibleValues) { v -> SeverityElement.write(ctx, buffer, v) }
            buffer.writeBool(value.isEnabled)
        }
    }
    //fields
    val value: IOptProperty<Int> get() = _value
    //initializer
    init {
        _value.optimizeNested = true
        // value is the only bindable child, so only it takes part in binding.
        bindableChildren.add("value" to _value)
    }
    
    //secondary constructor
    constructor(
        possibleValues: List<SeverityElement>,
        isEnabled: Boolean
    ) : this(
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        possibleValues,
        isEnabled
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("Severity (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("possibleValues = "); possibleValues.print(printer); println()
            print("isEnabled = "); isEnabled.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): Severity   {
        // Only the value property is cloned; the same possibleValues list object is passed to the
        // clone, so both instances refer to it.
        return Severity(
            _value.deepClonePolymorphic(),
            possibleValues,
            isEnabled
        )
    }
}
