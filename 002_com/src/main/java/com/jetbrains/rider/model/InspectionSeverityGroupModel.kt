/*
 * Models one named group of inspections as a bindable rd object. The companion marshaller writes
 * and reads the id, the name, a polymorphic inspection list, an optional boolean property and a
 * unit signal in one fixed order, then rebuilds the object through the private constructor. The
 * public constructor instead makes a fresh property and signal. The init blocks register the list,
 * property and signal as bindable children, and callers see the property and signal only through
 * read-only views.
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
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class InspectionSeverityGroupModel private constructor(
    val groupName: String,
    val inspections: List<InspectionModelBase>,
    private val _canResetSeverity: RdOptionalProperty<Boolean>,
    private val _resetSeverity: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<InspectionSeverityGroupModel> {
        override val _type: KClass<InspectionSeverityGroupModel> = InspectionSeverityGroupModel::class
        override val id: RdId get() = RdId(-3023897073291542258)
        
        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionSeverityGroupModel {
            // Fields are read in exactly the order write emits them: id, name, list, property,
            // signal. Changing one side alone misaligns every later field in the buffer.
            val _id = RdId.read(buffer)
            val groupName = buffer.readString()
            // readList reads the length first, then reads each element polymorphically, so the
            // list can hold any registered subtype of InspectionModelBase.
            val inspections = buffer.readList { ctx.serializers.readPolymorphic<InspectionModelBase>(ctx, buffer, InspectionModelBase) }
            val _canResetSeverity = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _resetSeverity = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId puts back the identity read from the stream, so the rebuilt object carries
            // the same id that write sent.
            return InspectionSeverityGroupModel(groupName, inspections, _canResetSeverity, _resetSeverity).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionSeverityGroupModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.groupName)
            buffer.writeList(value.inspections) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            RdOptionalProperty.write(ctx, buffer, value._canResetSeverity)
            RdSignal.write(ctx, buffer, value._resetSeverity)
        }
        
        
    }
    //fields
    val canResetSeverity: IOptProperty<Boolean> get() = _canResetSeverity
    val resetSeverity: ISignal<Unit> get() = _resetSeverity
    //initializer
    init {
        _canResetSeverity.optimizeNested = true
    }
    
    init {
        // Registering these here makes them bind together with the group under the given names; a
        // member left out would stay unbound when the group is bound.
        bindableChildren.add("inspections" to inspections)
        bindableChildren.add("canResetSeverity" to _canResetSeverity)
        bindableChildren.add("resetSeverity" to _resetSeverity)
    }
    //secondary constructor
    constructor(groupName: String, inspections: List<InspectionModelBase>) : this(
        groupName,
        inspections,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("InspectionSeverityGroupModel (")
        printer.indent {
            print("groupName = "); groupName.print(printer); println()
            print("inspections = "); inspections.print(printer); println()
            print("canResetSeverity = "); _canResetSeverity.print(printer); println()
            print("resetSeverity = "); _resetSeverity.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): InspectionSeverityGroupModel   {
        // The name string is reused as is, while the list, property and signal are each
        // deep-cloned.
        return InspectionSeverityGroupModel(
            groupName,
            inspections.deepClonePolymorphic(),
            _canResetSeverity.deepClonePolymorphic(),
            _resetSeverity.deepClonePolymorphic()
        )
    }
}
