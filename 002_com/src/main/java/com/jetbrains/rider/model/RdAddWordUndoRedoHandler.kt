/*
 * Defines an undo/redo handler model tied to a document location string. It holds two payload-less
 * signals for undo and redo and an optional Boolean `expired` property. The companion marshaller
 * writes the object's id, the location string, both signals and the property, and `read` consumes
 * them in the same order and then reattaches the id with `withId`. The init block registers the
 * three reactive members as named bindable children, so binding the handler binds them too. The
 * public secondary constructor needs only the location and creates fresh members.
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
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdAddWordUndoRedoHandler private constructor(
    val documentLocation: String,
    private val _undo: RdSignal<Unit>,
    private val _redo: RdSignal<Unit>,
    private val _expired: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdAddWordUndoRedoHandler> {
        override val _type: KClass<RdAddWordUndoRedoHandler> = RdAddWordUndoRedoHandler::class
        override val id: RdId get() = RdId(-124294424239672030)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddWordUndoRedoHandler  {
            val _id = RdId.read(buffer)
            // The location is read straight after the id because `write` puts it there. The reads
            // that follow must stay in step with `write`'s sequence of undo, redo and expired.
            val documentLocation = buffer.readString()
            val _undo = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _redo = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // An optional property starts with no value at all, unlike the `RdProperty` fields
            // elsewhere, which are given null as an explicit initial value.
            val _expired = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return RdAddWordUndoRedoHandler(documentLocation, _undo, _redo, _expired).withId(_id) as RdAddWordUndoRedoHandler
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddWordUndoRedoHandler)  {
            value.rdid.write(buffer)
            // `documentLocation` has a non-null `String` type, so `writeString` always receives a
            // value.
            buffer.writeString(value.documentLocation)
            RdSignal.write(ctx, buffer, value._undo)
            RdSignal.write(ctx, buffer, value._redo)
            RdOptionalProperty.write(ctx, buffer, value._expired)
        }
        
        
        
    }
    //fields
    val undo: ISignal<Unit> get() = _undo
    val redo: ISignal<Unit> get() = _redo
    /**
     * `IOptProperty` lets readers tell "never set" apart from an explicit false.
     */
    val expired: IOptProperty<Boolean> get() = _expired
    //initializer
    init {
        _expired.optimizeNested = true

        // `documentLocation` is a plain value that is only serialized. Only these three members
        // take part in binding, each under its name.
        bindableChildren.add("undo" to _undo)
        bindableChildren.add("redo" to _redo)
        bindableChildren.add("expired" to _expired)
    }
    
    //secondary constructor
    constructor(
        documentLocation: String
    ) : this(
        documentLocation,
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAddWordUndoRedoHandler (")
        printer.indent {
            print("documentLocation = "); documentLocation.print(printer); println()
            print("undo = "); _undo.print(printer); println()
            print("redo = "); _redo.print(printer); println()
            print("expired = "); _expired.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdAddWordUndoRedoHandler   {
        // The clone keeps documentLocation and clones each reactive member. It does not copy the
        // id that `withId` set on the original.
        return RdAddWordUndoRedoHandler(
            documentLocation,
            _undo.deepClonePolymorphic(),
            _redo.deepClonePolymorphic(),
            _expired.deepClonePolymorphic()
        )
    }
}
