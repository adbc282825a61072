/*
 * Models a notification as a bindable rd object that holds a message string, a flag, and two Unit
 * signals named navigateToHelp and editEditorConfig. write puts the object's rd id first, then
 * both signals, then the message and the flag. read consumes them in that order and reattaches the
 * id with withId. The init block registers both signals as bindable children on every construction
 * path, including read and deepClone. The public constructor creates fresh signals, while the
 * private one receives signals that already exist.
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
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CodeStyleEditorConfigNotification private constructor(
    private val _navigateToHelp: RdSignal<Unit>,
    private val _editEditorConfig: RdSignal<Unit>,
    val message: String,
    val shouldShowEditorConfigEditLink: Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<CodeStyleEditorConfigNotification> {
        override val _type: KClass<CodeStyleEditorConfigNotification> = CodeStyleEditorConfigNotification::class
        override val id: RdId get() = RdId(1953779099232902059)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleEditorConfigNotification  {
            // The id comes first because write emits value.rdid before anything else.
            val _id = RdId.read(buffer)
            // FrameworkMarshallers.Void is the marshaller for the signals' Unit payload.
            val _navigateToHelp = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _editEditorConfig = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val message = buffer.readString()
            val shouldShowEditorConfigEditLink = buffer.readBool()
            // withId gives the rebuilt object the id that was read, so it keeps the identity it
            // had when written.
            return CodeStyleEditorConfigNotification(_navigateToHelp, _editEditorConfig, message, shouldShowEditorConfigEditLink).withId(_id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleEditorConfigNotification)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._navigateToHelp)
            RdSignal.write(ctx, buffer, value._editEditorConfig)
            buffer.writeString(value.message)
            buffer.writeBool(value.shouldShowEditorConfigEditLink)
        }
        
    }
    //fields
    
    val navigateToHelp: ISignal<Unit> get() = _navigateToHelp
    /**
     * Callers see only the ISignal view, while the RdSignal backing fields stay private to this
     * class.
     */
    val editEditorConfig: ISignal<Unit> get() = _editEditorConfig
    //initializer
    init {
        // The names given here are the keys under which the signals are bound as children of this
        // object.
        bindableChildren.add("navigateToHelp" to _navigateToHelp)
        bindableChildren.add("editEditorConfig" to _editEditorConfig)
    }
    
    //secondary constructor
    constructor(
        message: String,
        shouldShowEditorConfigEditLink: Boolean
    ) : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        message,
        shouldShowEditorConfigEditLink
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStyleEditorConfigNotification (")
        printer.indent {
            print("navigateToHelp = "); _navigateToHelp.print(printer); println()
            print("editEditorConfig = "); _editEditorConfig.print(printer); println()
            print("message = "); message.print(printer); println()
            print("shouldShowEditorConfigEditLink = "); shouldShowEditorConfigEditLink.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CodeStyleEditorConfigNotification   {
        // Each signal is cloned with deepClonePolymorphic, and the message and flag are passed
        // across as they are. withId is not called here, so no id is copied from the original.
        return CodeStyleEditorConfigNotification(
            _navigateToHelp.deepClonePolymorphic(),
            _editEditorConfig.deepClonePolymorphic(),
            message,
            shouldShowEditorConfigEditLink
        )
    }
}
