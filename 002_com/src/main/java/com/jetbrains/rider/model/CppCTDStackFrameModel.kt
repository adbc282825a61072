/*
 * Models one stack frame for the debugger protocol by adding a rich-text label to
 * StackFrameModelBase. The base class holds an optional source position and two remote calls:
 * computing locals takes no argument and returns a list of value entities, and evaluating an
 * expression maps an EvaluateArgBase to a ValueModelBase. The companion marshaller writes the
 * RdId, the nullable source position, both calls and finally the text, and read consumes them in
 * that same order. The public constructor creates fresh calls whose serializers match the ones
 * read expects.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.EvaluateArgBase
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.ide.model.SourcePositionBase
import com.jetbrains.rd.ide.model.StackFrameModelBase
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rd.ide.model.ValueModelBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CppCTDStackFrameModel private constructor(
    val text: RichAttributedTextModel,
    sourcePosition: SourcePositionBase?,
    _computeLocals: RdCall<Unit, List<ValueEntityModelBase>>,
    _evaluateExpression: RdCall<EvaluateArgBase, ValueModelBase>
) : StackFrameModelBase(
    sourcePosition,
    _computeLocals,
    _evaluateExpression
)
 {
    companion object : IMarshaller<CppCTDStackFrameModel> {
        override val _type: KClass<CppCTDStackFrameModel> = CppCTDStackFrameModel::class
        /**
         * Identifies this type on the wire, so both peers must agree on it.
         */
        override val id: RdId get() = RdId(-298400884961073023)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppCTDStackFrameModel  {
            val _id = RdId.read(buffer)
            // A null marker precedes the value, and when it marks absence sourcePosition stays
            // null. Otherwise the polymorphic reader chooses the concrete subclass from the
            // stream, and the result is cast back to the base type.
            val sourcePosition =  buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, SourcePositionBase) as SourcePositionBase }
            // Void is the request serializer because computing locals takes Unit. The shared list
            // serializer decodes the response polymorphically, element by element.
            val _computeLocals = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, __ValueEntityModelBaseListSerializer)
            val _evaluateExpression = RdCall.read(ctx, buffer, AbstractPolymorphic(EvaluateArgBase), AbstractPolymorphic(ValueModelBase))
            // The text comes last because write emits it after both calls.
            val text = RichAttributedTextModel.read(ctx, buffer)
            val _result = CppCTDStackFrameModel(text, sourcePosition, _computeLocals, _evaluateExpression)
            // Reattaches the decoded RdId so the rebuilt frame keeps the sender's identity.
            return _result.withId(_id) as CppCTDStackFrameModel
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppCTDStackFrameModel)  {
            value.rdid.write(buffer)
            // Mirrors the nullable read: a null position writes only the marker, and otherwise the
            // value's runtime type is written polymorphically.
            buffer.writeNullable(value.sourcePosition) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            RdCall.write(ctx, buffer, value._computeLocals)
            RdCall.write(ctx, buffer, value._evaluateExpression)
            RichAttributedTextModel.write(ctx, buffer, value.text)
        }


        /**
         * Shared by read and the secondary constructor so that locals responses are serialized the
         * same way on both paths.
         */
        private val __ValueEntityModelBaseListSerializer = AbstractPolymorphic(ValueEntityModelBase).list()
    }
    
    //secondary constructor
    constructor(text: RichAttributedTextModel,
        sourcePosition: SourcePositionBase?
    ) : this(
        text,
        sourcePosition,
        RdCall<Unit, List<ValueEntityModelBase>>(FrameworkMarshallers.Void, __ValueEntityModelBaseListSerializer),
        RdCall<EvaluateArgBase, ValueModelBase>(AbstractPolymorphic(EvaluateArgBase), AbstractPolymorphic(ValueModelBase))
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the text and source position first and then the two calls, matching neither the
        // wire order nor the constructor order.
        printer.println("CppCTDStackFrameModel (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("sourcePosition = "); sourcePosition.print(printer); println()
            print("computeLocals = "); _computeLocals.print(printer); println()
            print("evaluateExpression = "); _evaluateExpression.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CppCTDStackFrameModel   {
        // Only the two calls go through deepClonePolymorphic. The text and source position are
        // passed as the same references.
        return CppCTDStackFrameModel(
            text,
            sourcePosition,
            _computeLocals.deepClonePolymorphic(),
            _evaluateExpression.deepClonePolymorphic()
        )
    }
}
