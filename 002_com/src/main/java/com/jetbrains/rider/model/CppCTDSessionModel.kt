/*
 * Describes one debugger session as a reactive model: it extends DebuggerSessionModelBase (suspend
 * context and debugger actions) with a name, an integer id, an optional step-back flag and three
 * signals that carry no payload. The companion marshaller sets the wire layout, which is the
 * entity's RdId, then the two base-class members, then this class's own fields. The read method
 * rebuilds the object through the private constructor and then reattaches the id. The init block
 * configures the four extra members and registers them as named children. The public two-argument
 * constructor supplies new empty members for a session created locally.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.DebuggerActionModelBase
import com.jetbrains.rd.ide.model.DebuggerSessionModelBase
import com.jetbrains.rd.ide.model.SuspendContextModelBase
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CppCTDSessionModel private constructor(
    val name: String,
    val id: Int,
    private val _hasStepBack: RdOptionalProperty<Boolean>,
    private val _restart: RdSignal<Unit>,
    private val _onTabClosed: RdSignal<Unit>,
    private val _onEvaluationFinished: RdSignal<Unit>,
    _suspendContext: RdProperty<SuspendContextModelBase?>,
    _debuggerAction: RdSignal<DebuggerActionModelBase>
) : DebuggerSessionModelBase(
    _suspendContext,
    _debuggerAction
)
 {
    companion object : IMarshaller<CppCTDSessionModel> {
        override val _type: KClass<CppCTDSessionModel> = CppCTDSessionModel::class
        /**
         * Identifies this type on the wire during polymorphic serialization, so both peers must
         * use the same value.
         */
        override val id: RdId get() = RdId(469926796701883702)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppCTDSessionModel  {
            // Fields are read in exactly the order write emits them. Any reordering or added field
            // must change read and write together, or every later field is decoded from the wrong
            // bytes.
            val _id = RdId.read(buffer)
            val _suspendContext = RdProperty.read(ctx, buffer, __SuspendContextModelBaseNullableSerializer)
            val _debuggerAction = RdSignal.read(ctx, buffer, AbstractPolymorphic(DebuggerActionModelBase))
            val name = buffer.readString()
            val id = buffer.readInt()
            val _hasStepBack = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _restart = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _onTabClosed = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _onEvaluationFinished = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The wire order differs from the constructor's parameter order, so arguments are
            // matched by name here rather than by read sequence.
            val _result = CppCTDSessionModel(name, id, _hasStepBack, _restart, _onTabClosed, _onEvaluationFinished, _suspendContext, _debuggerAction)
            // Rebuilding through the constructor leaves the object without the sender's identity,
            // so withId attaches the decoded RdId to tie it to the same entity on both sides.
            return _result.withId(_id) as CppCTDSessionModel
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppCTDSessionModel)  {
            // The RdId goes first because read consumes it before anything else.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._suspendContext)
            RdSignal.write(ctx, buffer, value._debuggerAction)
            buffer.writeString(value.name)
            buffer.writeInt(value.id)
            RdOptionalProperty.write(ctx, buffer, value._hasStepBack)
            RdSignal.write(ctx, buffer, value._restart)
            RdSignal.write(ctx, buffer, value._onTabClosed)
            RdSignal.write(ctx, buffer, value._onEvaluationFinished)
        }


        /**
         * Shared by read and the secondary constructor so that both accept a null suspend context
         * and any SuspendContextModelBase subtype.
         */
        private val __SuspendContextModelBaseNullableSerializer = AbstractPolymorphic(SuspendContextModelBase).nullable()
    }
    
    init {
        // Only the four members declared here are configured; the base-class suspend context and
        // debugger action are left as the base class sets them.
        _hasStepBack.optimizeNested = true
        _hasStepBack.async = true
        _restart.async = true
        _onTabClosed.async = true
        _onEvaluationFinished.async = true
        // Each member is registered under a fixed name so that it is bound together with this
        // model. The names also label the members when the model is bound or printed.
        bindableChildren.add("hasStepBack" to _hasStepBack)
        bindableChildren.add("restart" to _restart)
        bindableChildren.add("onTabClosed" to _onTabClosed)
        bindableChildren.add("onEvaluationFinished" to _onEvaluationFinished)
    }
    
    //secondary constructor
    constructor(
        name: String,
        id: Int
    ) : this(
        name,
        id,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdProperty<SuspendContextModelBase?>(null, __SuspendContextModelBaseNullableSerializer),
        RdSignal<DebuggerActionModelBase>(AbstractPolymorphic(DebuggerActionModelBase))
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints this class's members first and the two inherited ones last, which is not the wire
        // order.
        printer.println("CppCTDSessionModel (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("id = "); id.print(printer); println()
            print("hasStepBack = "); _hasStepBack.print(printer); println()
            print("restart = "); _restart.print(printer); println()
            print("onTabClosed = "); _onTabClosed.print(printer); println()
            print("onEvaluationFinished = "); _onEvaluationFinished.print(printer); println()
            print("suspendContext = "); _suspendContext.print(printer); println()
            print("debuggerAction = "); _debuggerAction.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CppCTDSessionModel   {
        // The immutable name and id are passed as they are, and every reactive member goes through
        // deepClonePolymorphic. The result is built through the private constructor, so the init
        // block configures the cloned members as well.
        return CppCTDSessionModel(
            name,
            id,
            _hasStepBack.deepClonePolymorphic(),
            _restart.deepClonePolymorphic(),
            _onTabClosed.deepClonePolymorphic(),
            _onEvaluationFinished.deepClonePolymorphic(),
            _suspendContext.deepClonePolymorphic(),
            _debuggerAction.deepClonePolymorphic()
        )
    }
    /**
     * The public accessors narrow the Rd implementation types to the IOptProperty and IAsyncSignal
     * interfaces, so callers cannot reach the serialization-level members.
     */
    val hasStepBack: IOptProperty<Boolean>
        get() = _hasStepBack
    val restart: IAsyncSignal<Unit>
        get() = _restart
    val onTabClosed: IAsyncSignal<Unit>
        get() = _onTabClosed
    val onEvaluationFinished: IAsyncSignal<Unit>
        get() = _onEvaluationFinished
}
