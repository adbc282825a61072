/*
 * Represents one deployment run shared over the protocol, made of the immutable arguments and
 * reactive members for the final result, streamed output messages, status text and a numeric
 * progress value. The companion marshaller writes the entity id and then each member in a fixed
 * order. Read consumes them in exactly that order before reattaching the id, so the two methods
 * must change together. The init block tunes the members and registers them as bindable children,
 * so they connect when the session is bound.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DeploymentSession private constructor(
    val args: DeploymentArgsBase,
    private val _result: RdOptionalProperty<DeploymentResultBase>,
    private val _outputAdded: RdSignal<OutputMessage>,
    private val _statusChanged: RdSignal<String>,
    private val _progress: RdProperty<Double>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<DeploymentSession> {
        override val _type: KClass<DeploymentSession> = DeploymentSession::class
        /**
         * This fixed wire id identifies the type, and it must match on both ends for this
         * marshaller to be chosen.
         */
        override val id: RdId get() = RdId(3086609849927643198)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DeploymentSession  {
            // The id is read first because write emits it first, and it is applied last through
            // withId so the rebuilt session keeps the sender's identity.
            val _id = RdId.read(buffer)
            // The arguments are read polymorphically, with the argument base acting as the
            // abstract declaration for ids that are not registered locally.
            val args = ctx.serializers.readPolymorphic(ctx, buffer, DeploymentArgsBase) as DeploymentArgsBase
            val _result = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(DeploymentResultBase))
            val _outputAdded = RdSignal.read(ctx, buffer, OutputMessage)
            val _statusChanged = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val _progress = RdProperty.read(ctx, buffer, FrameworkMarshallers.Double)
            return DeploymentSession(args, _result, _outputAdded, _statusChanged, _progress).withId(_id)
        }
        
        /**
         * The write order must mirror read exactly, because reordering or adding a member on one
         * side only would misalign every later field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DeploymentSession)  {
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.args)
            RdOptionalProperty.write(ctx, buffer, value._result)
            RdSignal.write(ctx, buffer, value._outputAdded)
            RdSignal.write(ctx, buffer, value._statusChanged)
            RdProperty.write(ctx, buffer, value._progress)
        }
        
        
        
    }
    
    //init
    init {
        // Result and progress are flagged to skip nested-binding handling of their values.
        _result.optimizeNested = true
        _progress.optimizeNested = true
        // Output, status and progress are marked async so they can be fired from threads other
        // than the protocol's scheduler.
        _outputAdded.async = true
        _statusChanged.async = true
        _progress.async = true
        bindableChildren.add("result" to _result)
        bindableChildren.add("outputAdded" to _outputAdded)
        bindableChildren.add("statusChanged" to _statusChanged)
        bindableChildren.add("progress" to _progress)
    }
    
    //fields
    val result: IOptProperty<DeploymentResultBase> get() = _result
    val outputAdded: IAsyncSignal<OutputMessage> get() = _outputAdded
    val statusChanged: IAsyncSignal<String> get() = _statusChanged
    /**
     * A session created locally through the secondary constructor starts with progress at 0.0 and
     * an empty result.
     */
    val progress: IProperty<Double> get() = _progress
    
    //secondary constructor
    internal constructor(
        args: DeploymentArgsBase
    ) : this(
        args,
        RdOptionalProperty<DeploymentResultBase>(AbstractPolymorphic(DeploymentResultBase)),
        RdSignal<OutputMessage>(OutputMessage),
        RdSignal<String>(FrameworkMarshallers.String),
        RdProperty<Double>(0.0, FrameworkMarshallers.Double)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DeploymentSession (")
        printer.indent {
            print("args = "); args.print(printer); println()
            print("result = "); _result.print(printer); println()
            print("outputAdded = "); _outputAdded.print(printer); println()
            print("statusChanged = "); _statusChanged.print(printer); println()
            print("progress = "); _progress.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DeploymentSession   {
        // The arguments are passed on as the same reference, while every reactive member is
        // cloned.
        return DeploymentSession(
            args,
            _result.deepClonePolymorphic(),
            _outputAdded.deepClonePolymorphic(),
            _statusChanged.deepClonePolymorphic(),
            _progress.deepClonePolymorphic()
        )
    }
}
