/*
 * Describes one inspection's severity setting as an rd model: a Severity value added to the name,
 * description and reactive enable/reset members that InspectionSettingModelBase receives. The
 * companion marshaller turns instances into buffer data and back. Read must consume fields in
 * exactly the order write emits them: id, name, description, isEnabled, canResetSeverity,
 * resetSeverity, then severity. Outside code uses the public three-argument constructor, which
 * builds fresh reactive members, while read and deepClone hand existing members to the private
 * constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class InspectionSeveritySettingModel private constructor(
    severity: Severity,
    inspectionName: kotlin.String,
    description: kotlin.String,
    _isEnabled: RdProperty<Boolean?>,
    _canResetSeverity: RdOptionalProperty<Boolean>,
    _resetSeverity: RdSignal<Unit>
) : InspectionSettingModelBase(
    inspectionName,
    description,
    _isEnabled,
    _canResetSeverity,
    _resetSeverity
)
{
    //companion
    
    companion object : IMarshaller<InspectionSeveritySettingModel> {
        override val _type: KClass<InspectionSeveritySettingModel> = InspectionSeveritySettingModel::class
        /**
         * A getter rather than a stored value, so each call builds a new RdId from the same
         * constant and every call yields an equal id.
         */
        override val id: RdId get() = RdId(8914853949632260829)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionSeveritySettingModel  {
            // Each instance carries its own RdId ahead of its data; withId reattaches it below so
            // the rebuilt object keeps the identity of the one that was written.
            val _id = RdId.read(buffer)
            val __inspectionName = buffer.readString()
            val __description = buffer.readString()
            // isEnabled holds a nullable Boolean, so it needs the nullable wrapper around the Bool
            // marshaller; canResetSeverity is instead an optional property that may hold no value
            // at all.
            val _isEnabled: RdProperty<Boolean?> = RdProperty.read(ctx, buffer, boolNullableSerializer)
            val _canResetSeverity: RdOptionalProperty<Boolean> = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _resetSeverity: RdSignal<Unit> = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Severity is read last, although it is the first constructor argument, because write
            // emits it after the base-class members; the two orders must match.
            val severity = Severity.read(ctx, buffer)
            return InspectionSeveritySettingModel(severity, __inspectionName, __description, _isEnabled, _canResetSeverity, _resetSeverity).withId(_id) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionSeveritySettingModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.inspectionName)
            buffer.writeString(value.description)
            RdProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._canResetSeverity)
            RdSignal.write(ctx, buffer, value._resetSeverity)
            Severity.write(ctx, buffer, value.severity)
        }
        
        /**
         * A single nullable Boolean marshaller shared by read and by the public constructor when
         * isEnabled is created.
         */
        private val boolNullableSerializer = FrameworkMarshallers.Bool.nullable()
    }
    //fields
    val severity: Severity = severity
    //initializer
    init {
        // Adding severity to bindableChildren under the name "severity" makes it a child of this
        // model.
        bindableChildren.add("severity" to severity)
    }
    
    /**
     * Creates a model with fresh members: isEnabled starts as null, canResetSeverity holds no
     * value, and resetSeverity is a new signal.
     */
    constructor(
        severity: Severity, 
        inspectionName: kotlin.String, 
        description: kotlin.String
    ) : this(
        severity,
        inspectionName,
        description,
        RdProperty<Boolean?>(null, boolNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("InspectionSeveritySettingModel (")
        printer.indent {
            print("severity = "); severity.print(printer); println()
            print("inspectionName = "); inspectionName.print(printer); println()
            print("description = "); description.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("canResetSeverity = "); _canResetSeverity.print(printer); println()
            print("resetSeverity = "); _resetSeverity.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): InspectionSeveritySettingModel   {
        // Severity and the reactive members are cloned polymorphically so the copy does not share
        // them with this instance; the two strings are immutable and are passed along unchanged.
        // No RdId is attached to the copy here.
        return InspectionSeveritySettingModel(
            severity.deepClonePolymorphic(),
            inspectionName,
            description,
            _isEnabled.deepClonePolymorphic(),
            _canResetSeverity.deepClonePolymorphic(),
            _resetSeverity.deepClonePolymorphic()
        )
    }
}
