/*
 * Debugger object properties are modelled here as a variant that keeps exactly the fields of
 * ObjectPropertiesBase and declares none of its own. The companion marshaller moves it through an
 * rd buffer. read and write must visit the fields in the same order: instance id, result kind,
 * error kind, flag set, additional data, nullable type, presentation parts, children flag. print
 * writes each field on its own indented line, and deepClone builds a copy.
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

class InfoObjectProperties (
    valueResultKind: ValueResultKind,
    errorKind: StatisticsKind,
    valueFlags: EnumSet<ValueFlags>,
    additionalData: List<AdditionalObjectPropertiesData>,
    type: String?,
    value: List<ValuePresentationPart>,
    hasChildren: Boolean
)
: ObjectPropertiesBase(valueResultKind, errorKind, valueFlags, additionalData, type, value, hasChildren){
    //companion
    
    companion object : IMarshaller<InfoObjectProperties> {
        override val _type: KClass<InfoObjectProperties> = InfoObjectProperties::class
        /**
         * The getter builds a new RdId from the same constant on every access, so this
         * marshaller's id never changes between calls.
         */
        override val id: RdId get() = RdId(2516091609691079507)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InfoObjectProperties  {
            // The instance's own id comes first in the stream and is reattached with withId after
            // construction, so the copy keeps the sender's identity.
            val _id = RdId.read(buffer)
            val valueResultKind = buffer.readEnum<ValueResultKind>()
            val errorKind = buffer.readEnum<StatisticsKind>()
            val valueFlags = buffer.readEnumSet<ValueFlags>()
            // Each element is read polymorphically, with the AdditionalObjectPropertiesData
            // companion as the fallback marshaller, so concrete subtypes come back as themselves.
            val additionalData = buffer.readList { ctx.serializers.readPolymorphic<AdditionalObjectPropertiesData>(ctx, buffer, AdditionalObjectPropertiesData) }
            // readNullable reads a presence marker before the string, matching writeNullable on
            // the writing side.
            val type_ = buffer.readNullable { buffer.readString() }
            val value_ = buffer.readList { ValuePresentationPart.read(ctx, buffer) }
            val hasChildren = buffer.readBool()
            return InfoObjectProperties(valueResultKind, errorKind, valueFlags, additionalData, type_, value_, hasChildren).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InfoObjectProperties) {
            // This sequence mirrors read step for step. Reordering, adding or dropping a field on
            // only one side desynchronizes every following value in the buffer.
            value.rdid.write(buffer)
            buffer.writeEnum(value.valueResultKind)
            buffer.writeEnum(value.errorKind)
            buffer.writeEnumSet(value.valueFlags)
            buffer.writeList(value.additionalData)  { v -> ctx.serializers.writePolymorphic(ctx, buffer, v)  }
            buffer.writeNullable(value.type) { v -> buffer.writeString(v) }
            buffer.writeList(value.value)  { v -> ValuePresentationPart.write(ctx, buffer, v)  }
            buffer.writeBool(value.hasChildren)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("InfoObjectProperties (")
        // Inside indent the lambda's receiver is the printer, so the bare print and println calls
        // write to it at the deeper indent.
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
    override fun deepClone(): InfoObjectProperties  {
        // Only additionalData is deep-cloned. valueFlags, type and value are handed over as the
        // same references the original holds.
        return InfoObjectProperties(valueResultKind, errorKind, valueFlags, additionalData.deepClonePolymorphic(), type, value, hasChildren)
    }
}
