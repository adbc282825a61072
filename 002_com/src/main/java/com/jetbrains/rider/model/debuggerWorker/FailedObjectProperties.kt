/*
 * Holds the result of a debugger value evaluation in the shape of ObjectPropertiesBase and
 * converts it to and from a binary buffer through its companion marshaller. read and write walk
 * one fixed field sequence that starts with the object's RdId, so the two must change together or
 * every later field is misread. The polymorphic additionalData entries are handed to
 * ctx.serializers, and ValuePresentationPart encodes its own parts. print lays out the fields for
 * diagnostics, and deepClone builds a new instance.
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
 * The class adds no fields of its own; every constructor argument goes straight to
 * ObjectPropertiesBase.
 */
class FailedObjectProperties (
    valueResultKind: ValueResultKind,
    errorKind: StatisticsKind,
    valueFlags: EnumSet<ValueFlags>,
    additionalData: List<AdditionalObjectPropertiesData>,
    type: String?,
    value: List<ValuePresentationPart>,
    hasChildren: Boolean
) : ObjectPropertiesBase(valueResultKind, errorKind, valueFlags, additionalData, type, value, hasChildren)
{
    //companion
    
    companion object : IMarshaller<FailedObjectProperties> {
        override val _type: KClass<FailedObjectProperties> = FailedObjectProperties::class
        /**
         * Each access builds a new RdId from the same fixed value.
         */
        override val id: RdId get() = RdId(-860349748805364702)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FailedObjectProperties  {
            // The id is read before any field because write emits value.rdid first, and it is
            // attached to the new object with withId once that object exists.
            val id = RdId.read(buffer)
            val valueResultKind = buffer.readEnum<ValueResultKind>()
            val errorKind = buffer.readEnum<StatisticsKind>()
            val valueFlags = buffer.readEnumSet<ValueFlags>()
            // Each element is read through ctx.serializers.readPolymorphic, so the concrete
            // subtype comes from the stream, and the result is cast to the base type.
            val additionalData = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, AdditionalObjectPropertiesData.Companion) as AdditionalObjectPropertiesData }
            // A nullable string is stored as a boolean presence flag, followed by the string only
            // when the flag is true, which is the layout writeNullable produces in write.
            val type = if (buffer.readBoolean()) buffer.readString() else null
            val value = buffer.readList { ValuePresentationPart.read(ctx, buffer) }
            val hasChildren = buffer.readBool()
            val __ObjectPropertiesBaseResult = FailedObjectProperties(valueResultKind, errorKind, valueFlags, additionalData, type, value, hasChildren)
            return __ObjectPropertiesBaseResult.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FailedObjectProperties)  {
            value.rdid.write(buffer)
            buffer.writeEnum(value.valueResultKind)
            buffer.writeEnum(value.errorKind)
            buffer.writeEnumSet(value.valueFlags)
            // The field order here mirrors read exactly: id, the two enums, the flag set,
            // additionalData, type, value and hasChildren.
            buffer.writeList(value.additionalData) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeNullable(value.type) { buffer.writeString(it) }
            buffer.writeList(value.value) { v -> ValuePresentationPart.write(ctx, buffer, v) }
            buffer.writeBool(value.hasChildren)
        }
        
        
    }
    //methods
    
    override fun print(printer: PrettyPrinter) {
        printer.println("FailedObjectProperties (")
        printer.indent {
            print("valueResultKind = "); valueResultKind.print(printer); println()
            print("errorKind = "); errorKind.print(printer); println()
            print("valueFlags = "); valueFlags.print(printer); println()
            print("additionalData = "); additionalData.print(printer); println()
            print("type = "); type.print(printer); println()
            print("value = "); value.print(printer); println()
            print("hasChildren = "); hasChildren.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): FailedObjectProperties   {
        // Only additionalData goes through deepClonePolymorphic; the enums, flag set, type string,
        // value list and hasChildren are handed to the new instance as the same objects.
        return FailedObjectProperties(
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
