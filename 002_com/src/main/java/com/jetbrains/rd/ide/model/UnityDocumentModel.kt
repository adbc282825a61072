/*
 * Extends a text-buffer document model with a disk-sync signal and lets it be sent across the rd
 * protocol. The companion marshaller's write sends, in a fixed order, the identifier, the text
 * buffer state, the text-control map, the extension list, the creation side, the write-thread flag
 * and the signal. Its read must consume them in exactly that order. The init block registers the
 * signal as a bindable child, so it is bound together with the rest of the model. The public
 * constructor builds fresh empty components, while deepClone clones the existing ones.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.rdtext.impl.RdDeferrableTextBuffer
import com.jetbrains.rd.rdtext.impl.intrinsics.RdTextBufferState
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Takes ready-made components; only the companion read, the secondary constructor and deepClone
 * call it.
 */
class UnityDocumentModel private constructor(
    private val _syncWithDisk: RdSignal<Unit>, 
    _text: RdDeferrableTextBuffer, 
    _textControls: RdMap<TextControlId, TextControlModel>, 
    extensions: List<DocumentExtension>, 
    creationSide: CreationSide, 
    isWriteThreadOnly: Boolean = true
) : RdTextBufferDocumentModel (
    _text,
    _textControls,
    extensions,
    creationSide,
    isWriteThreadOnly
)
 {
    //companion
    
    companion object : IMarshaller<UnityDocumentModel> {
        override val _type: KClass<UnityDocumentModel> = UnityDocumentModel::class
        override val id get() = RdId(-190323496809132340)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UnityDocumentModel  {
            // The identifier is read first to match write and is reattached with withId at the
            // end, so the rebuilt model carries the identifier the sender wrote.
            val _id = RdId.read(buffer)
            // Only the state behind the deferrable buffer is on the wire, so a new buffer is
            // wrapped around the state that was read.
            val _text = RdDeferrableTextBuffer(RdTextBufferState.read(ctx, buffer))
            val _textControls = RdMap.read(ctx, buffer, AbstractPolymorphic(TextControlId) , AbstractPolymorphic(TextControlModel) )
            val extensions = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, DocumentExtension) as DocumentExtension}
            val creationSide = buffer.readEnum<CreationSide>()
            val isWriteThreadOnly = buffer.readBool()
            // The signal comes last on the wire even though it is the first constructor argument,
            // because the reads must follow the order used in write.
            val _syncWithDisk = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return UnityDocumentModel(_syncWithDisk, _text, _textControls, extensions, creationSide, isWriteThreadOnly).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UnityDocumentModel)  {
            value.rdid.write(buffer)
            // delegatedBy exposes the underlying buffer state, which is the part read on the other
            // side.
            RdTextBufferState.write(ctx, buffer, value._text.delegatedBy)
            RdMap.write(ctx, buffer, value._textControls)
            buffer.writeList(value.extensions) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v)  }
            buffer.writeEnum(value.creationSide)
            buffer.writeBool(value.isWriteThreadOnly)
            RdSignal.write(ctx, buffer, value._syncWithDisk)
        }
        
        
        
        
        
    }
    //fields
    val syncWithDisk : ISignal<Unit> get() = _syncWithDisk
    //initializer
    init {
        // Adding the pair under the name syncWithDisk puts the signal among the base class's
        // bindable children. Without it, the signal would not be bound with the model and could
        // not carry calls.
        bindableChildren.add("syncWithDisk" to _syncWithDisk)
    }
    
    //secondary constructor
    constructor(
        extensions: List<DocumentExtension>, 
        creationSide: CreationSide, 
        isWriteThreadOnly: Boolean = true
    ) : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdDeferrableTextBuffer(RdTextBufferState()),
        RdMap<TextControlId, TextControlModel>(AbstractPolymorphic(TextControlId) , AbstractPolymorphic(TextControlModel) ),
        extensions,
        creationSide,
        isWriteThreadOnly
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("UnityDocumentModel (")
        printer.indent {
            print("syncWithDisk = "); _syncWithDisk.print(printer); println()
            // The field names printed here match the order of the primary constructor, not the
            // order of the fields on the wire.
            print("text = "); _text.print(printer); println()
            print("textControls = "); _textControls.print(printer); println()
            print("extensions = "); extensions.print(printer); println()
            print("creationSide = "); creationSide.print(printer); println()
            print("isWriteThreadOnly = "); isWriteThreadOnly.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): UnityDocumentModel   {
        // Each reactive component and the extension list are cloned polymorphically, so the copy
        // gets its own instances. The enum and the boolean are passed through as they are.
        return UnityDocumentModel(
            _syncWithDisk.deepClonePolymorphic(),
            _text.deepClonePolymorphic(),
            _textControls.deepClonePolymorphic(),
            extensions.deepClonePolymorphic(),
            creationSide,
            isWriteThreadOnly
        )
    }
}
