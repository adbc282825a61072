/*
 * Pairs an old and a new value presentation and type with a parent label, a parent type and an
 * object name. The companion marshaller writes the seven fields in declaration order and hands
 * nested values to the TypeInformation and ValuePresentationPart marshallers. read consumes the
 * fields in that same order to rebuild the object. As a data class it gets equals, hashCode and
 * copy from its constructor properties, while print supplies the indented text form.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.ValuePresentationPart
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * parentType is required, while oldType and newType may be null. The two presentation lists may be
 * empty but are never null.
 */
data class DataBreakpointModel (
    val parentLabel: String,
    val objectName: String,
    val parentType: TypeInformation,
    val oldPresentation: List<ValuePresentationPart>,
    val oldType: TypeInformation?,
    val newPresentation: List<ValuePresentationPart>,
    val newType: TypeInformation?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<DataBreakpointModel> {
        override val _type: KClass<DataBreakpointModel> = DataBreakpointModel::class
        override val id: RdId get() = RdId(-5823819545874266725)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DataBreakpointModel  {
            // Fields are read in the same order that write emits them, so any change to one method
            // needs the matching change in the other.
            val parentLabel = buffer.readString()
            val objectName = buffer.readString()
            val parentType = TypeInformation.read(ctx, buffer)
            // readList runs the lambda once per element, decoding each entry with the
            // ValuePresentationPart marshaller.
            val oldPresentation = buffer.readList { ValuePresentationPart.read(ctx, buffer) }
            // readNullable returns null without running the lambda when the writer recorded a
            // missing value, which is how a null oldType survives the round trip.
            val oldType = buffer.readNullable<TypeInformation> { TypeInformation.read(ctx, buffer) }
            val newPresentation = buffer.readList { ValuePresentationPart.read(ctx, buffer) }
            val newType = buffer.readNullable<TypeInformation> { TypeInformation.read(ctx, buffer) }
            return DataBreakpointModel(parentLabel, objectName, parentType, oldPresentation, oldType, newPresentation, newType)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DataBreakpointModel)  {
            buffer.writeString(value.parentLabel)
            buffer.writeString(value.objectName)
            TypeInformation.write(ctx, buffer, value.parentType)
            buffer.writeList(value.oldPresentation) { v -> ValuePresentationPart.write(ctx, buffer, v) }
            // writeNullable pairs with readNullable in read. A null oldType skips
            // TypeInformation.write entirely.
            buffer.writeNullable(value.oldType) { TypeInformation.write(ctx, buffer, it) }
            buffer.writeList(value.newPresentation) { v -> ValuePresentationPart.write(ctx, buffer, v) }
            buffer.writeNullable(value.newType) { TypeInformation.write(ctx, buffer, it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Only print is overridden here, so toString remains the data class default and does not
        // use this layout.
        printer.println("DataBreakpointModel (")
        printer.indent {
            print("parentLabel = "); parentLabel.print(printer); println()
            print("objectName = "); objectName.print(printer); println()
            print("parentType = "); parentType.print(printer); println()
            print("oldPresentation = "); oldPresentation.print(printer); println()
            print("oldType = "); oldType.print(printer); println()
            print("newPresentation = "); newPresentation.print(printer); println()
            print("newType = "); newType.print(printer); println()
        }
        printer.print(")")
    }
}
