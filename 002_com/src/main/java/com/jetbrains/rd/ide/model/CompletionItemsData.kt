package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * A set of completion items that has arrived from the backend.
 *
 * @property items                 A set of completion items.
 * @property lookupFocus           An optional focus behaviour for the completion popup.
 * @property initialCaretOffset    An optional offset of the caret that could differ from the offset when completion was triggered.
 * @property isBackendInvolved     `true` if the backend takes part in the completion process.
 */
data class CompletionItemsData (
    val items: List<CompletionItem>,
    val lookupFocus: FocusBehaviour?,
    val initialCaretOffset: Int?,
    val isBackendInvolved: Boolean = true
) : IPrintable {
    
    companion object : IMarshaller<CompletionItemsData> {
        override val _type: KClass<CompletionItemsData> = CompletionItemsData::class
        /**
         * This fixed id identifies the type on the wire; both peers must use the same value, so
         * changing it breaks compatibility.
         */
        override val id: RdId get() = RdId(-3491801140136513541)
        
        
        /**
         * Reads fields in declaration order; a missing trailing Boolean in the stream is not
         * filled from the default, so the sender must always write isBackendInvolved.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionItemsData {
            val items = buffer.readList { CompletionItem.read(ctx, buffer) }
            // Nullable fields are prefixed by a presence flag, so a null lookupFocus or
            // initialCaretOffset still occupies space in the stream.
            val lookupFocus = buffer.readNullable { buffer.readEnum<FocusBehaviour>() }
            val initialCaretOffset = buffer.readNullable { buffer.readInt() }
            val isBackendInvolved = buffer.readBool()
            return CompletionItemsData(items, lookupFocus, initialCaretOffset, isBackendInvolved)
        }
        
        /**
         * Fields are written in the same order read() consumes them; both sides must keep this
         * order, since the buffer carries no field names.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionItemsData)  {
            // Each item is delegated to CompletionItem's own marshaller, so changes to its layout
            // also change this one.
            buffer.writeList(value.items) { v -> CompletionItem.write(ctx, buffer, v)  }
            buffer.writeNullable(value.lookupFocus) { v -> buffer.writeEnum(v) }
            buffer.writeNullable(value.initialCaretOffset) { v -> buffer.writeInt(v) }
            buffer.writeBool(value.isBackendInvolved)
        }
        
        
    }
    
    /**
     * Each field is printed on its own indented line, with null values handled by the print
     * extension.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("CompletionItemsData (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("lookupFocus = "); lookupFocus.print(printer); println()
            print("initialCaretOffset = "); initialCaretOffset.print(printer); println()
            print("isBackendInvolved = "); isBackendInvolved.print(printer); println()
        }
        printer.print(")")
    }
}
