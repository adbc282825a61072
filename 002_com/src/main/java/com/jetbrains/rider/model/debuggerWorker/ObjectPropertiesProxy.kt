/*
 * Carries debugger object properties, adding the inspected instance's type, mark eligibility,
 * label, data breakpoint index, table flag and primitive value or id to the fields inherited from
 * ObjectPropertiesBase. The companion marshaller writes an object as its rd id, then the seven
 * base fields, then the six own fields. Read consumes them in that same order and then passes them
 * to the constructor, whose parameter order differs because it takes the own fields first. Print
 * renders all thirteen fields in constructor order. DeepClone builds a new instance in which only
 * additionalData is deep-cloned.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readEnumSet
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeEnumSet
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.ide.model.ValuePresentationPart
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.EnumSet
import kotlin.reflect.KClass

/**
 * Debugger object properties that additionally carry the instance type, label,
 * data breakpoint index and primitive value or id of the inspected object.
 */
class ObjectPropertiesProxy (
    val instanceType: TypeInformation,
    val couldBeMarked: Boolean,
    val objectLabel: String?,
    val dataBreakpointIndex: Int,
    val canBeShownAsTable: Boolean,
    val primitiveValueOrId: PrimitiveValueOrId,
    valueResultKind: ValueResultKind,
    errorKind: StatisticsKind,
    valueFlags: EnumSet<ValueFlags>,
    additionalData: List<AdditionalObjectPropertiesData>,
    type: String?,
    value: List<ValuePresentationPart>,
    hasChildren: Boolean
) : ObjectPropertiesBase(valueResultKind, errorKind, valueFlags, additionalData, type, value, hasChildren) {
    //companion
    
    companion object : IMarshaller<ObjectPropertiesProxy> {
        /**
         * Class token through which the marshaller reports which Kotlin type it reads and writes.
         */
        override val _type: KClass<ObjectPropertiesProxy> = ObjectPropertiesProxy::class
        /**
         * Fixed identifier this marshaller reports for the type; it is recreated on every access
         * rather than stored.
         */
        override val id: RdId get() = RdId(1153724212852165993)
        
        /**
         * Needed for the cast of each readPolymorphic result in the additionalData loop below.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ObjectPropertiesProxy  {
            // The rd id comes first because write emits value.rdid before any field, and withId
            // reattaches it to the rebuilt object at the end.
            val _id = RdId.read(buffer)
            val valueResultKind = buffer.readEnum<ValueResultKind>()
            val errorKind = buffer.readEnum<StatisticsKind>()
            val valueFlags = buffer.readEnumSet<ValueFlags>()
            // The serializer registry picks each element's concrete subtype from what
            // writePolymorphic stored, and the result is cast back to the base type.
            val additionalData = buffer.readList { ctx.serializers.readPolymorphic<AdditionalObjectPropertiesData>(ctx, buffer, AdditionalObjectPropertiesData) as AdditionalObjectPropertiesData }
            // A presence flag precedes the text, matching writeNullable in write, so a null type
            // round-trips as null.
            val type = buffer.readNullable { buffer.readString() }
            val value = buffer.readList { ValuePresentationPart.read(ctx, buffer) }
            val hasChildren = buffer.readBool()
            // From here on the fields belong to this class, and reordering any read without the
            // matching write would misalign every later value.
            val instanceType = TypeInformation.read(ctx, buffer)
            val couldBeMarked = buffer.readBool()
            val objectLabel = buffer.readNullable { buffer.readString() }
            // This value is a plain Int with no null marker, so any value, negative ones included,
            // passes through unchanged.
            val dataBreakpointIndex = buffer.readInt()
            val canBeShownAsTable = buffer.readBool()
            val primitiveValueOrId = PrimitiveValueOrId.read(ctx, buffer)
            // The arguments are rearranged into constructor order, with own fields first and base
            // fields after.
            return ObjectPropertiesProxy(instanceType, couldBeMarked, objectLabel, dataBreakpointIndex, canBeShownAsTable, primitiveValueOrId, valueResultKind, errorKind, valueFlags, additionalData, type, value, hasChildren).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ObjectPropertiesProxy)  {
            // The buffer carries no field names, so every step below must stay in exactly the
            // order read uses.
            value.rdid.write(buffer)
            buffer.writeEnum(value.valueResultKind)
            buffer.writeEnum(value.errorKind)
            buffer.writeEnumSet(value.valueFlags)
            // Each element is written polymorphically so that read can rebuild its concrete
            // subtype of AdditionalObjectPropertiesData.
            buffer.writeList(value.additionalData) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeNullable(value.type) { buffer.writeString(it) }
            buffer.writeList(value.value) { v -> ValuePresentationPart.write(ctx, buffer, v) }
            buffer.writeBool(value.hasChildren)
            TypeInformation.write(ctx, buffer, value.instanceType)
            buffer.writeBool(value.couldBeMarked)
            buffer.writeNullable(value.objectLabel) { buffer.writeString(it) }
            buffer.writeInt(value.dataBreakpointIndex)
            buffer.writeBool(value.canBeShownAsTable)
            PrimitiveValueOrId.write(ctx, buffer, value.primitiveValueOrId)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ObjectPropertiesProxy (")
        printer.indent {
            // Fields print in constructor order, own fields before inherited ones, unlike the wire
            // order.
            print("instanceType = "); instanceType.print(printer); println()
            print("couldBeMarked = "); couldBeMarked.print(printer); println()
            print("objectLabel = "); objectLabel.print(printer); println()
            print("dataBreakpointIndex = "); dataBreakpointIndex.print(printer); println()
            print("canBeShownAsTable = "); canBeShownAsTable.print(printer); println()
            print("primitiveValueOrId = "); primitiveValueOrId.print(printer); println()
            print("valueResultKind = "); valueResultKind.print(printer); println()
            print("errorKind = "); errorKind.print(printer); println()
            print("valueFlags = "); valueFlags.print(printer); println()
            print("additionalData = "); additionalData.print(printer); println()
            print("type = "); type.print(printer); println()
            print("value = "); value.print(printer); println()
            print("hasChildren = "); hasChildren.print(printer); println()
        }
        // The closing parenthesis has no trailing newline, so the caller decides what follows.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ObjectPropertiesProxy   {
        // Only additionalData is deep-cloned; every other argument, the value list and
        // instanceType included, is the same reference this object holds.
        return ObjectPropertiesProxy(
            instanceType,
            couldBeMarked,
            objectLabel,
            dataBreakpointIndex,
            canBeShownAsTable,
            primitiveValueOrId,
            valueResultKind,
            errorKind,
            valueFlags,
            additionalData.deepClonePolymorphic(),
            type,
            value,
            hasChildren
        )
    }
}
