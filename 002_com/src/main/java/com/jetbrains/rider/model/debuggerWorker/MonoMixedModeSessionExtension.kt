/*
 * Exposes two remote calls as a mixed-mode session extension over the rd protocol:
 * cancelActiveEvaluation and disableActiveStepping. Both calls take and return Unit, which is
 * marshalled with the Void marshaller. Both the public no-argument constructor and the
 * marshaller's read path run the init block. That block marks each call async and registers it as
 * a bindable child under a fixed name. The marshaller writes the extension's rdid ahead of the two
 * calls, and read reattaches that id with withId.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The constructor is private, so outside code gets instances only through the no-argument
 * constructor, the marshaller or deepClone, each of which supplies the call objects.
 */
class MonoMixedModeSessionExtension private constructor(
    private val _cancelActiveEvaluation: RdCall<Unit, Unit>,
    private val _disableActiveStepping: RdCall<Unit, Unit>
) : MixedModeSessionExtension()
{
    //companion
    
    companion object : IMarshaller<MonoMixedModeSessionExtension> {
        override val _type: KClass<MonoMixedModeSessionExtension> = MonoMixedModeSessionExtension::class
        override val id: RdId get() = RdId(3482819736031745457)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MonoMixedModeSessionExtension  {
            // The id is read first to match write, and it is attached only after the object is
            // constructed.
            val _id = RdId.read(buffer)
            val _cancelActiveEvaluation = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FrameworkMarshallers.Void)
            val _disableActiveStepping = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FrameworkMarshallers.Void)
            return MonoMixedModeSessionExtension(_cancelActiveEvaluation, _disableActiveStepping).withId(_id) as MonoMixedModeSessionExtension
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MonoMixedModeSessionExtension)  {
            value.rdid.write(buffer)
            RdCall.write(ctx, buffer, value._cancelActiveEvaluation)
            RdCall.write(ctx, buffer, value._disableActiveStepping)
        }
        
        
    }
    //fields
    val cancelActiveEvaluation: IRdCall<Unit, Unit> get() = _cancelActiveEvaluation
    val disableActiveStepping: IRdCall<Unit, Unit> get() = _disableActiveStepping
    //initializer
    init {
        _cancelActiveEvaluation.async = true
        _disableActiveStepping.async = true
        
        // These string names identify each call as a child of the extension, and print uses the
        // same names.
        bindableChildren.add("cancelActiveEvaluation" to _cancelActiveEvaluation)
        bindableChildren.add("disableActiveStepping" to _disableActiveStepping)
    }
    
    constructor(
    ) : this(
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("MonoMixedModeSessionExtension (")
        printer.indent {
            print("cancelActiveEvaluation = "); _cancelActiveEvaluation.print(printer); println()
            print("disableActiveStepping = "); _disableActiveStepping.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): MonoMixedModeSessionExtension   {
        // Each call is cloned polymorphically and passed to the private constructor, so the init
        // block marks the clones async and registers them again. withId is not applied to the
        // clone here.
        return MonoMixedModeSessionExtension(
            _cancelActiveEvaluation.deepClonePolymorphic(),
            _disableActiveStepping.deepClonePolymorphic()
        )
    }
}
