/*
 * Bundles five reactive members into one protocol extension: signals carrying BaseInputMessage,
 * BaseClientMessage and ActionMessage values, an optional RiderWindowState property, and a call
 * from a UUID to a Boolean. The init block registers each member by name as a bindable child, so
 * the members are bound whenever the extension is. Callers reach the signals and the property
 * through the ISignal and IOptProperty interfaces, while closeWindow keeps its RdCall type so it
 * can be started. The no-argument constructor gives each member its marshaller, and deepClone
 * rebuilds the model from clones of the members.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import java.util.UUID

/**
 * The primary constructor is public, so callers can pass in members they built themselves;
 * deepClone uses it the same way.
 */
class ExternalAppInputModel(
    private val _inputMessage: RdSignal<BaseInputMessage>,
    private val _clientMessage: RdSignal<BaseClientMessage>,
    private val _executeAction: RdSignal<ActionMessage>,
    private val _windowState: RdOptionalProperty<RiderWindowState>,
    private val _closeWindow: RdCall<UUID, Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * The serializationHash property returns this same constant, so the companion and every
         * instance report one value.
         */
        const val serializationHash = -7327077386392992878L
        
    }
    override val serializersOwner: ISerializersOwner get() = ExternalAppInputModel
    override val serializationHash: Long get() = ExternalAppInputModel.serializationHash
    
    //fields
    val inputMessage: ISignal<BaseInputMessage> get() = _inputMessage
    val clientMessage: ISignal<BaseClientMessage> get() = _clientMessage
    val executeAction: ISignal<ActionMessage> get() = _executeAction
    /**
     * The optional property holds no value until one is set, so readers must handle the empty
     * state.
     */
    val windowState: IOptProperty<RiderWindowState> get() = _windowState
    val closeWindow: RdCall<UUID, Boolean> get() = _closeWindow
    //initializer
    init {
        // A member left out of bindableChildren would not be bound along with the model, because
        // binding reaches only the registered children.
        bindableChildren.add("inputMessage" to _inputMessage)
        bindableChildren.add("clientMessage" to _clientMessage)
        bindableChildren.add("executeAction" to _executeAction)
        bindableChildren.add("windowState" to _windowState)
        bindableChildren.add("closeWindow" to _closeWindow)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdSignal<BaseInputMessage>(AbstractPolymorphic(BaseInputMessage)),
        RdSignal<BaseClientMessage>(AbstractPolymorphic(BaseClientMessage)),
        RdSignal<ActionMessage>(ActionMessage),
        RdOptionalProperty<RiderWindowState>(RiderWindowState),
        RdCall<UUID, Boolean>(FrameworkMarshallers.Guid, FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExternalAppInputModel (")
        printer.indent {
            print("inputMessage = "); _inputMessage.print(printer); println()
            print("clientMessage = "); _clientMessage.print(printer); println()
            print("executeAction = "); _executeAction.print(printer); println()
            print("windowState = "); _windowState.print(printer); println()
            print("closeWindow = "); _closeWindow.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ExternalAppInputModel   {
        // Each member is cloned with deepClonePolymorphic and passed to the primary constructor,
        // whose init block registers the clones as children of the new model.
        return ExternalAppInputModel(
            _inputMessage.deepClonePolymorphic(),
            _clientMessage.deepClonePolymorphic(),
            _executeAction.deepClonePolymorphic(),
            _windowState.deepClonePolymorphic(),
            _closeWindow.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
