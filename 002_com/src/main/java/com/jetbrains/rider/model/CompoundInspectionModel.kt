/*
 * Describes an inspection that groups child inspection models under one severity, name and
 * description, and moves it to and from the rd wire format. The companion marshaller reads and
 * writes in one fixed order: id, severity, name, description, the three reactive members, then the
 * child list, so both sides must agree on it. The private constructor takes reactive members
 * already built, which read and deepClone supply. The public constructor creates fresh ones.
 * Children are registered as bindable alongside the model's own members.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.Unit
import kotlin.reflect.KClass

class CompoundInspectionModel private constructor(
    val subElements: List<InspectionModelBase>,
    severity: Severity,
    inspectionName: String,
    description: String,
    _isEnabled: RdProperty<Boolean?>,
    _canResetSeverity: RdOptionalProperty<Boolean>,
    _resetSeverity: RdSignal<Unit>
) : InspectionWithSeverityModelBase(severity, inspectionName, description, _isEnabled, _canResetSeverity, _resetSeverity) {
    init {
        // Adds the child list to bindableChildren under the key subElements, so the base class's
        // binding sees the children together with this model.
        bindableChildren.add("subElements" to subElements)
    }
    
    companion object : IMarshaller<CompoundInspectionModel> {
        override val _type: KClass<CompoundInspectionModel> = CompoundInspectionModel::class
        /**
         * Identifies this marshaller's type, and is the same value on every call.
         */
        override val id: RdId get() = RdId(8593885372712401751)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompoundInspectionModel  {
            // The entity id comes first on the wire, but the constructor takes no id, so it is
            // applied afterwards through withId.
            val _id = RdId.read(buffer)
            val severityEnum = Severity.Companion.read(ctx, buffer)
            val inspectionName = buffer.readString()
            val description = buffer.readString()
            val _isEnabled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool.nullable)
            val _canResetSeverity = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _resetSeverity = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Children are read last, although the constructor lists them first. Each element is
            // read polymorphically, so it may be any InspectionModelBase subtype. An empty list on
            // the wire gives an empty subElements.
            val subElements = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, InspectionModelBase) as InspectionModelBase }
            val res = CompoundInspectionModel(
                subElements,
                severityEnum,
                inspectionName,
                description,
                _isEnabled,
                _canResetSeverity,
                _resetSeverity
            )
            res.withId(_id)
            return res
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompoundInspectionModel)  {
            // Mirrors read's order exactly. Changing the order on one side only would misalign
            // every later field.
            value.rdid.write(buffer)
            Severity.write(ctx, buffer, value.severity)
            buffer.writeString(value.inspectionName)
            buffer.writeString(value.description)
            RdProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._canResetSeverity)
            RdSignal.write(ctx, buffer, value._resetSeverity)
            buffer.writeList(value.subElements) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v)  }
        }
        
        
    }
    
    /**
     * Creates fresh reactive members. isEnabled starts as null, canResetSeverity holds no value
     * until it is set, and resetSeverity is a signal with no payload.
     */
    constructor(
        subElements: List<InspectionModelBase>,
        severity: Severity,
        inspectionName: String,
        description: String
    ) : this(
        subElements,
        severity,
        inspectionName,
        description,
        RdProperty(null, FrameworkMarshallers.Bool.nullable),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Void)
    )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("CompoundInspectionModel (")
        printer.indent {
            print("subElements = "); subElements.print(printer); println()
            print("severity = "); severity.print(printer); println()
            print("inspectionName = "); inspectionName.print(printer); println()
            print("description = "); description.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("canResetSeverity = "); _canResetSeverity.print(printer); println()
            print("resetSeverity = "); _resetSeverity.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * The children, the severity and the reactive members are cloned polymorphically, while the
     * two strings are reused. withId is not called here, unlike in read.
     */
    override fun deepClone(): CompoundInspectionModel   {
        return CompoundInspectionModel(
            subElements.deepClonePolymorphic(),
            severity.deepClonePolymorphic(),
            inspectionName,
            description,
            _isEnabled.deepClonePolymorphic(),
            _canResetSeverity.deepClonePolymorphic(),
            _resetSeverity.deepClonePolymorphic()
        )
    }
}
