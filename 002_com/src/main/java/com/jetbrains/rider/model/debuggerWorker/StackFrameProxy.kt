/*
 * Describes one debugger stack frame as a serializable model object that carries the frame's
 * descriptive fields alongside four reactive endpoints: source-position lookup, a DFA request, a
 * DFA result stream and a loop-iteration query. The endpoints are created by the public
 * constructor or restored by the companion marshaller, then registered as bindable children so
 * they attach when the frame is bound. The companion's read and write must walk the fields in
 * exactly the same order: the id first, then the base-class fields, then this class's own fields,
 * then the endpoints. print and deepClone cover the same full field set.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.EvaluateArgBase
import com.jetbrains.rd.ide.model.SourcePositionBase
import com.jetbrains.rd.ide.model.StackFrameModelBase
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rd.ide.model.ValueModelBase
import com.jetbrains.rd.ide.model.ValuePresentationPart
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor receives every value, including already-built endpoints, so the
 * marshaller and deepClone can hand over restored or cloned channels. The last three parameters
 * are passed up to StackFrameModelBase rather than stored here.
 */
class StackFrameProxy private constructor(
    val id: Int,
    val moduleId: ModuleId?,
    val methodName: String,
    val methodToken: Int,
    val typeName: String,
    val namespaceName: String,
    val moduleName: String,
    val isAsync: Boolean,
    val isCompletedAsync: Boolean,
    val isIterator: Boolean,
    val isExceptionTrace: Boolean,
    val frameOrigin: StackFrameOriginModel,
    val lineBreakpointId: BreakpointId?,
    val frameKind: FrameKind,
    val canRefresh: Boolean,
    val extraValuePresentation: List<ValuePresentationPart>?,
    val hasLazySourcePosition: Boolean,
    val extensions: List<StackFrameExtension>,
    private val _getSourcePosition: RdCall<Unit, SourcePositionProxy>,
    private val _doDFA: RdCall<DoDFAArg, Unit>,
    private val _dfaResults: RdSignal<DoDFAResultItem?>,
    private val _getDFALoopIterationInfo: RdCall<GetLoopIterationInfoArg, GetDFALoopIterationInfoResultItem>,
    sourcePosition: SourcePositionBase?,
    _computeLocals: RdCall<Unit, List<ValueEntityModelBase>>,
    _evaluateExpression: RdCall<EvaluateArgBase, ValueModelBase>
) : StackFrameModelBase(
    sourcePosition, _computeLocals, _evaluateExpression
) {
    //accessors
    val getSourcePosition: IRdCall<Unit, SourcePositionProxy>
        get() = _getSourcePosition
    /**
     * Exposed as IRdCall so callers can start the request but cannot replace the underlying
     * RdCall; the argument is marshalled with DoDFAArg and no result value comes back.
     */
    val doDFA: IRdCall<DoDFAArg, Unit>
        get() = _doDFA
    /**
     * Typed as ISource, so outside code can only listen. A null element is allowed because the
     * signal's serializer is the nullable wrapper built in the companion.
     */
    val dfaResults: ISource<DoDFAResultItem?>
        get() = _dfaResults
    /**
     * Request/response endpoint: a GetLoopIterationInfoArg goes out and a
     * GetDFALoopIterationInfoResultItem comes back, each using its own type as marshaller.
     */
    val getDFALoopIterationInfo: IRdCall<GetLoopIterationInfoArg, GetDFALoopIterationInfoResultItem>
        get() = _getDFALoopIterationInfo
    /**
     * Public entry point for building a new frame: it creates fresh, unbound endpoints with the
     * marshallers each channel needs. For example, the locals call uses Void for input and a
     * polymorphic list for output, so every ValueEntityModelBase subtype keeps its concrete type.
     */
    constructor(
        id: Int,
        moduleId: ModuleId?,
        methodName: String,
        methodToken: Int,
        typeName: String,
        namespaceName: String,
        moduleName: String,
        isAsync: Boolean,
        isCompletedAsync: Boolean,
        isIterator: Boolean,
        isExceptionTrace: Boolean,
        frameOrigin: StackFrameOriginModel,
        lineBreakpointId: BreakpointId?,
        frameKind: FrameKind,
        canRefresh: Boolean,
        extraValuePresentation: List<ValuePresentationPart>?,
        hasLazySourcePosition: Boolean,
        extensions: List<StackFrameExtension>,
        sourcePosition: SourcePositionBase?
    ) : this(
        id,
        moduleId,
        methodName,
        methodToken,
        typeName,
        namespaceName,
        moduleName,
        isAsync,
        isCompletedAsync,
        isIterator,
        isExceptionTrace,
        frameOrigin,
        lineBreakpointId,
        frameKind,
        canRefresh,
        extraValuePresentation,
        hasLazySourcePosition,
        extensions,
        RdCall(FrameworkMarshallers.Void, SourcePositionProxy),
        RdCall(DoDFAArg, FrameworkMarshallers.Void),
        RdSignal(__DoDFAResultItemNullableSerializer),
        RdCall(GetLoopIterationInfoArg, GetDFALoopIterationInfoResultItem),
        sourcePosition,
        RdCall(FrameworkMarshallers.Void, __ValueEntityModelBaseListSerializer),
        RdCall(AbstractPolymorphic(EvaluateArgBase), AbstractPolymorphic(ValueModelBase))
    )
    //initializer
    init {
        // Marks the source-position call as async on this instance before any binding happens;
        // clones and deserialized frames run this block too, because every path goes through the
        // private constructor.
        _getSourcePosition.async = true
    }

    init {
        // Each name pairs a child with this model so it is bound along with the frame. The
        // extensions list is included, so its elements bind together with the endpoints.
        bindableChildren.add("extensions" to extensions)
        bindableChildren.add("getSourcePosition" to _getSourcePosition)
        bindableChildren.add("doDFA" to _doDFA)
        bindableChildren.add("dfaResults" to _dfaResults)
        bindableChildren.add("getDFALoopIterationInfo" to _getDFALoopIterationInfo)
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The output lists this class's fields and then the three base-class members, all inside
        // one indented block closed by a bare parenthesis.
        printer.println("StackFrameProxy (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("moduleId = "); moduleId.print(printer); println()
            print("methodName = "); methodName.print(printer); println()
            print("methodToken = "); methodToken.print(printer); println()
            print("typeName = "); typeName.print(printer); println()
            print("namespaceName = "); namespaceName.print(printer); println()
            print("moduleName = "); moduleName.print(printer); println()
            print("isAsync = "); isAsync.print(printer); println()
            print("isCompletedAsync = "); isCompletedAsync.print(printer); println()
            print("isIterator = "); isIterator.print(printer); println()
            print("isExceptionTrace = "); isExceptionTrace.print(printer); println()
            print("frameOrigin = "); frameOrigin.print(printer); println()
            print("lineBreakpointId = "); lineBreakpointId.print(printer); println()
            print("frameKind = "); frameKind.print(printer); println()
            print("canRefresh = "); canRefresh.print(printer); println()
            print("extraValuePresentation = "); extraValuePresentation.print(printer); println()
            print("hasLazySourcePosition = "); hasLazySourcePosition.print(printer); println()
            print("extensions = "); extensions.print(printer); println()
            print("getSourcePosition = "); _getSourcePosition.print(printer); println()
            print("doDFA = "); _doDFA.print(printer); println()
            print("dfaResults = "); _dfaResults.print(printer); println()
            print("getDFALoopIterationInfo = "); _getDFALoopIterationInfo.print(printer); println()
            // sourcePosition, _computeLocals and _evaluateExpression belong to StackFrameModelBase
            // and are printed last, after this class's own members.
            print("sourcePosition = "); sourcePosition.print(printer); println()
            print("computeLocals = "); _computeLocals.print(printer); println()
            print("evaluateExpression = "); _evaluateExpression.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): StackFrameProxy {
        // Scalar fields, the extraValuePresentation list and sourcePosition are passed through as
        // the same references. The extensions and every endpoint, including the base-class calls,
        // go through deepClonePolymorphic, so the copy gets its own channels.
        return StackFrameProxy(
            id,
            moduleId,
            methodName,
            methodToken,
            typeName,
            namespaceName,
            moduleName,
            isAsync,
            isCompletedAsync,
            isIterator,
            isExceptionTrace,
            frameOrigin,
            lineBreakpointId,
            frameKind,
            canRefresh,
            extraValuePresentation,
            hasLazySourcePosition,
            extensions.deepClonePolymorphic(),
            _getSourcePosition.deepClonePolymorphic(),
            _doDFA.deepClonePolymorphic(),
            _dfaResults.deepClonePolymorphic(),
            _getDFALoopIterationInfo.deepClonePolymorphic(),
            sourcePosition,
            _computeLocals.deepClonePolymorphic(),
            _evaluateExpression.deepClonePolymorphic()
        )
    }
    /**
     * Serves as the marshaller for the class itself, which is why the endpoint constructors above
     * can pass type names such as DoDFAArg as marshallers.
     */
    companion object : IMarshaller<StackFrameProxy> {
        override val id: RdId get() = RdId(-5785177069742501610)
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<StackFrameProxy> = StackFrameProxy::class

        /**
         * Wraps DoDFAResultItem so the result signal can carry null. On the wire this is a
         * presence flag followed by the item only when it is present.
         */
        private val __DoDFAResultItemNullableSerializer = DoDFAResultItem.nullable()
        /**
         * Built once and shared by the public constructor and read, so both ends of the locals
         * call encode the list the same way.
         */
        private val __ValueEntityModelBaseListSerializer = AbstractPolymorphic(ValueEntityModelBase).list()
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StackFrameProxy  {
            // The wire id comes first and is reapplied at the end with withId, so a deserialized
            // frame keeps the identity the writer gave it.
            val _id = RdId.read(buffer)
            // Base-class fields are read before this class's own fields, matching write. The
            // leading boolean is the presence flag: false means the value is null and nothing else
            // was written for it.
            val sourcePosition = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<SourcePositionBase>(ctx, buffer, SourcePositionBase) else null
            // Restores the call endpoint from the buffer with the same marshallers the public
            // constructor uses; a mismatch would decode the locals wrongly.
            val _computeLocals = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, __ValueEntityModelBaseListSerializer)
            val _evaluateExpression = RdCall.read(ctx, buffer, AbstractPolymorphic(EvaluateArgBase), AbstractPolymorphic(ValueModelBase))
            // From here on, own fields are read in declaration order; each must line up with the
            // matching write call below.
            val id = buffer.readInt()
            val moduleId = if (buffer.readBoolean()) ModuleId.read(ctx, buffer) else null
            val methodName = buffer.readString()
            val methodToken = buffer.readInt()
            val typeName = buffer.readString()
            val namespaceName = buffer.readString()
            val moduleName = buffer.readString()
            val isAsync = buffer.readBool()
            val isCompletedAsync = buffer.readBool()
            val isIterator = buffer.readBool()
            val isExceptionTrace = buffer.readBool()
            // Enums are written and read through the shared enum helpers, so writer and reader
            // must agree on StackFrameOriginModel's constants.
            val frameOrigin = buffer.readEnum<StackFrameOriginModel>()
            val lineBreakpointId = if (buffer.readBoolean()) BreakpointId.read(ctx, buffer) else null
            val frameKind = buffer.readEnum<FrameKind>()
            val canRefresh = buffer.readBool()
            // Two levels of optionality: a flag for the whole list, then a length-prefixed list of
            // ValuePresentationPart items. For example, null becomes a single false, and an empty
            // list becomes true followed by a zero count.
            val extraValuePresentation = if (buffer.readBoolean()) buffer.readList { ValuePresentationPart.read(ctx, buffer) } else null
            val hasLazySourcePosition = buffer.readBool()
            // Each element is read polymorphically against StackFrameExtension, so a subclass is
            // restored as its own type rather than as the base.
            val extensions = buffer.readList {ctx.serializers.readPolymorphic<StackFrameExtension>(ctx, buffer, StackFrameExtension)}
            // The endpoints come last, after all plain fields, and use the same marshallers as the
            // public constructor.
            val _getSourcePosition = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, SourcePositionProxy)
            val _doDFA = RdCall.read(ctx, buffer, DoDFAArg, FrameworkMarshallers.Void)
            val _dfaResults = RdSignal.read(ctx, buffer, __DoDFAResultItemNullableSerializer)
            val _getDFALoopIterationInfo = RdCall.read(ctx, buffer, GetLoopIterationInfoArg, GetDFALoopIterationInfoResultItem)
            // Goes through the private constructor, so the init blocks run here too, marking the
            // call as async and registering the bindable children.
            return StackFrameProxy(
                id,
                moduleId,
                methodName,
                methodToken,
                typeName,
                namespaceName,
                moduleName,
                isAsync,
                isCompletedAsync,
                isIterator,
                isExceptionTrace,
                frameOrigin,
                lineBreakpointId,
                frameKind,
                canRefresh,
                extraValuePresentation,
                hasLazySourcePosition,
                extensions,
                _getSourcePosition,
                _doDFA,
                _dfaResults,
                _getDFALoopIterationInfo,
                sourcePosition,
                _computeLocals,
                _evaluateExpression
            ).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StackFrameProxy)  {
            // Mirrors read step for step. Inserting, dropping or reordering any write without the
            // matching read change would shift every later field.
            value.rdid.write(buffer)
            // writeNullable emits the presence flag that read checks with readBoolean, and writes
            // the value only when it is non-null.
            buffer.writeNullable(value.sourcePosition) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            // The base-class calls are written before this class's own fields, in the same order
            // read expects them.
            RdCall.write(ctx, buffer, value._computeLocals)
            RdCall.write(ctx, buffer, value._evaluateExpression)
            buffer.writeInt(value.id)
            buffer.writeNullable(value.moduleId) { ModuleId.write(ctx, buffer, it) }
            buffer.writeString(value.methodName)
            buffer.writeInt(value.methodToken)
            buffer.writeString(value.typeName)
            buffer.writeString(value.namespaceName)
            buffer.writeString(value.moduleName)
            buffer.writeBool(value.isAsync)
            buffer.writeBool(value.isCompletedAsync)
            buffer.writeBool(value.isIterator)
            buffer.writeBool(value.isExceptionTrace)
            buffer.writeEnum(value.frameOrigin)
            buffer.writeNullable(value.lineBreakpointId) { BreakpointId.write(ctx, buffer, it) }
            buffer.writeEnum(value.frameKind)
            buffer.writeBool(value.canRefresh)
            // The outer writeNullable covers a null list; writeList then writes the count and each
            // ValuePresentationPart in order.
            buffer.writeNullable(value.extraValuePresentation) { buffer.writeList(it) { v -> ValuePresentationPart.write(ctx, buffer, v) } }
            buffer.writeBool(value.hasLazySourcePosition)
            // Each extension is written through ctx.serializers, so its concrete type is recorded
            // and read can restore that same subtype.
            buffer.writeList(value.extensions) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            // The endpoints go last, in the order getSourcePosition, doDFA, dfaResults,
            // getDFALoopIterationInfo, as read expects.
            RdCall.write(ctx, buffer, value._getSourcePosition)
            RdCall.write(ctx, buffer, value._doDFA)
            RdSignal.write(ctx, buffer, value._dfaResults)
            RdCall.write(ctx, buffer, value._getDFALoopIterationInfo)
        }
        
        
    }
}
