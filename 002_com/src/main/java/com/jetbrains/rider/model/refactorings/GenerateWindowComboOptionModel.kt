/*
 * Represents a combo-box option in a generation window as a protocol model, made of a fixed list
 * of choice strings, an inherited label and an optional string property that holds the chosen
 * value. The companion marshaller writes the id, label, options and value in one fixed order and
 * reads them back in the same order. The public constructor starts the value property unset.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class GenerateWindowComboOptionModel private constructor(
    val options: List<String>,
    private val _value: RdOptionalProperty<String>,
    label: String
) : GenerateWindowOptionModel(label) {
    companion object : IMarshaller<GenerateWindowComboOptionModel> {
        override val _type: KClass<GenerateWindowComboOptionModel> = GenerateWindowComboOptionModel::class
        
        /**
         * A fixed type id for this marshaller, exposed as a getter, so every access builds a new
         * RdId that holds the same number.
         */
        override val id: RdId get() = RdId(-4431651966941148642L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowComboOptionModel  {
            // Fields are read in exactly the order write emits them: id, label, options, value.
            // Reordering either side would misread every field after the change.
            val _id = RdId.read(buffer)
            val label = buffer.readString()
            val options = buffer.readList { buffer.readString() }
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String as ISerializer<String>)
            val res = GenerateWindowComboOptionModel(
            options,
            _value,
            label
            )
            // The id read from the buffer is put back, so the rebuilt instance carries the same
            // RdId that write stored.
            res.withId(_id)
            return res
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowComboOptionModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.label)
            buffer.writeList(value.options) { v -> buffer.writeString(v) }
            RdOptionalProperty.write(ctx, buffer, value._value)
        }
        
        
    }
    //fields
    val value: IOptProperty<String> get() = _value
    //initializer
    init {
        // Only the value property gets this flag, because options and label are plain fields with
        // no reactive behaviour.
        _value.optimizeNested = true
    }
    
    init {
        // Registering the property under the name "value" makes it bind and unbind together with
        // this model. Options and label are not registered.
        bindableChildren.add("value" to _value)
    }
    //secondary constructor
    constructor(options: List<String>, label: String) : this(
        options,
        RdOptionalProperty(FrameworkMarshallers.String),
        label
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GenerateWindowComboOptionModel (")
        printer.indent {
            print("options = "); options.print(printer); println()
            print("value = "); _value.print(printer); println()
            print("label = "); label.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): GenerateWindowComboOptionModel  {
        // The clone reuses the same options list reference and label, but gets its own deep copy
        // of the value property.
        return GenerateWindowComboOptionModel(
            options,
            _value.deepClonePolymorphic(),
            label
        )
    }
}
