/*
 * ObjectProxy carries one debugger object value across the protocol: plain fields for its physical
 * name, declared type, flags, writability and parent tag, plus eight remote calls for acting on
 * the value, on top of the id, origin kind, properties, name and three calls inherited from
 * ObjectEntityBase. The companion marshaller writes and reads every field in one fixed order, and
 * read restores the sender's RdId so the rebuilt object pairs with its counterpart. The public
 * constructor makes fresh RdCall instances, while read and deepClone pass existing ones to the
 * private constructor. Init blocks register the eight own calls as named bindable children, and
 * print and deepClone walk the same fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readEnumSet
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeEnumSet
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.string.print

import java.util.EnumSet

/**
 * The private constructor takes every field, including already built RdCall objects; the
 * parameters from id onward go straight to ObjectEntityBase, so the two groups must stay in this
 * split when fields are added.
 */
class ObjectProxy private constructor (
  val physicalName : String,
  val declaredType : TypeInformation?,
  val flags : EnumSet<com.jetbrains.rider.model.debuggerWorker.ValueFlags>,
  val isWriteable : Boolean,
  val parentTag : String?,
  private val _setValue : com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rider.model.debuggerWorker.SetValueArg, kotlin.Unit>,
  private val _makeObjectId : com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rider.model.debuggerWorker.MakeObjectIdArg, com.jetbrains.rider.model.debuggerWorker.MakeObjectIdResult>,
  private val _removeObjectId : com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, kotlin.Unit>,
  private val _setDataBreakpoint : com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, com.jetbrains.rider.model.debuggerWorker.DataBreakpointInitializationStatusBase>,
  private val _removeDataBreakpoint : com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, kotlin.Unit>,
  private val _getEvaluationExpression : com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, kotlin.String>,
  private val _getValueLocation : com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, com.jetbrains.rider.model.debuggerWorker.SourcePositionProxy?>,
  private val _getCollectionPresentation : com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rider.model.debuggerWorker.GetCollectionPresentationArg, com.jetbrains.rider.model.debuggerWorker.CollectionPresentationProxy>,
  id : kotlin.Int,
  valueOriginKind : com.jetbrains.rider.model.debuggerWorker.ValueOriginKind,
  properties : com.jetbrains.rd.ide.model.ValuePropertiesModelBase?,
  _computeObjectProperties : com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rd.ide.model.ComputeObjectPropertiesArgBase, com.jetbrains.rd.ide.model.ValuePropertiesModelBase>,
  name : kotlin.String,
  _computeChildren : com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rd.ide.model.ComputeChildrenArgBase, kotlin.collections.List<com.jetbrains.rd.ide.model.ValueEntityModelBase>>,
  _computeChildrenWithProperties : com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rd.ide.model.ComputeChildrenWithPropertiesArg, kotlin.collections.List<com.jetbrains.rd.ide.model.EntityBase>>
) : ObjectEntityBase(id, valueOriginKind, properties, _computeObjectProperties, name, _computeChildren, _computeChildrenWithProperties) {
    //companion
    
    companion object : com.jetbrains.rd.framework.IMarshaller<com.jetbrains.rider.model.debuggerWorker.ObjectProxy> {
        /**
         * _type is the class the marshaller reports as the type it handles.
         */
        override val _type : kotlin.reflect.KClass<com.jetbrains.rider.model.debuggerWorker.ObjectProxy> = com.jetbrains.rider.model.debuggerWorker.ObjectProxy::class
        /**
         * A fixed RdId identifies this type in the serializer registry; the getter builds a new
         * RdId on each access, but the value never changes.
         */
        override val id : com.jetbrains.rd.framework.RdId get() = com.jetbrains.rd.framework.RdId(550196055160149084)
        /**
         * read consumes fields in exactly the order write emits them: the RdId, then the
         * base-class fields (id, valueOriginKind, properties, the properties call, name, the two
         * children calls), then this class's fields; any change to one method must be mirrored in
         * the other or every later field is misread.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer): com.jetbrains.rider.model.debuggerWorker.ObjectProxy  {
            // The RdId is taken first but applied only at the end through withId, so the new
            // object keeps the sender's identity and its calls can bind to the matching remote
            // calls.
            val _id = com.jetbrains.rd.framework.RdId.read(buffer)
            @Suppress("LocalVariableName")
            val id = buffer.readInt()
            @Suppress("LocalVariableName")
            val valueOriginKind = buffer.readEnum<com.jetbrains.rider.model.debuggerWorker.ValueOriginKind>()
            @Suppress("LocalVariableName")
            val properties = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, com.jetbrains.rd.ide.model.ValuePropertiesModelBase) }
            @Suppress("LocalVariableName")
            val _computeObjectProperties = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rd.ide.model.ComputeObjectPropertiesArgBase), com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rd.ide.model.ValuePropertiesModelBase))
            @Suppress("LocalVariableName")
            val name = buffer.readString()
            @Suppress("LocalVariableName")
            val _computeChildren = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rd.ide.model.ComputeChildrenArgBase), __ValueEntityModelBaseListSerializer)
            @Suppress("LocalVariableName")
            val _computeChildrenWithProperties = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rd.ide.model.ComputeChildrenWithPropertiesArg, __EntityBaseListSerializer)
            @Suppress("LocalVariableName")
            val physicalName = buffer.readString()
            @Suppress("LocalVariableName")
            val declaredType = buffer.readNullable { com.jetbrains.rider.model.debuggerWorker.TypeInformation.read(ctx, buffer) }
            @Suppress("LocalVariableName")
            val flags = buffer.readEnumSet<com.jetbrains.rider.model.debuggerWorker.ValueFlags>()
            @Suppress("LocalVariableName")
            val isWriteable = buffer.readBool()
            @Suppress("LocalVariableName")
            val parentTag = buffer.readNullable { buffer.readString() }
            @Suppress("LocalVariableName")
            val _setValue = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rider.model.debuggerWorker.SetValueArg, com.jetbrains.rd.framework.FrameworkMarshallers.Void)
            @Suppress("LocalVariableName")
            val _makeObjectId = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rider.model.debuggerWorker.MakeObjectIdArg, com.jetbrains.rider.model.debuggerWorker.MakeObjectIdResult)
            @Suppress("LocalVariableName")
            val _removeObjectId = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rd.framework.FrameworkMarshallers.Void, com.jetbrains.rd.framework.FrameworkMarshallers.Void)
            @Suppress("LocalVariableName")
            val _setDataBreakpoint = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rd.framework.FrameworkMarshallers.Void, com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rider.model.debuggerWorker.DataBreakpointInitializationStatusBase))
            @Suppress("LocalVariableName")
            val _removeDataBreakpoint = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rd.framework.FrameworkMarshallers.Void, com.jetbrains.rd.framework.FrameworkMarshallers.Void)
            @Suppress("LocalVariableName")
            val _getEvaluationExpression = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rd.framework.FrameworkMarshallers.Void, com.jetbrains.rd.framework.FrameworkMarshallers.String)
            @Suppress("LocalVariableName")
            val _getValueLocation = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rd.framework.FrameworkMarshallers.Void, __SourcePositionProxyNullableSerializer)
            @Suppress("LocalVariableName")
            val _getCollectionPresentation = com.jetbrains.rd.framework.impl.RdCall.read(ctx, buffer, com.jetbrains.rider.model.debuggerWorker.GetCollectionPresentationArg, com.jetbrains.rider.model.debuggerWorker.CollectionPresentationProxy)
            // The constructor takes this class's fields first and the base fields last, unlike the
            // wire order; withId returns a less specific type, hence the cast back to ObjectProxy.
            return ObjectProxy(physicalName, declaredType, flags, isWriteable, parentTag, _setValue, _makeObjectId, _removeObjectId, _setDataBreakpoint, _removeDataBreakpoint, _getEvaluationExpression, _getValueLocation, _getCollectionPresentation, id, valueOriginKind, properties, _computeObjectProperties, name, _computeChildren, _computeChildrenWithProperties).withId(_id) as com.jetbrains.rider.model.debuggerWorker.ObjectProxy
        }
        
        /**
         * write mirrors read field by field; the RdId goes first so read can restore it before
         * anything else.
         */
        override fun write(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer, value: com.jetbrains.rider.model.debuggerWorker.ObjectProxy)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            buffer.writeEnum(value.valueOriginKind)
            // writeNullable pairs with readNullable in read, so a null properties value
            // round-trips as null and a present one keeps its concrete subclass through
            // writePolymorphic.
            buffer.writeNullable(value.properties) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            // Each RdCall is written through RdCall.write, the counterpart of the RdCall.read used
            // for the same field in read.
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._computeObjectProperties)
            buffer.writeString(value.name)
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._computeChildren)
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._computeChildrenWithProperties)
            // The base fields end here; from physicalName on, the order must match the second half
            // of read.
            buffer.writeString(value.physicalName)
            buffer.writeNullable(value.declaredType) { com.jetbrains.rider.model.debuggerWorker.TypeInformation.write(ctx, buffer, it) }
            buffer.writeEnumSet(value.flags)
            buffer.writeBool(value.isWriteable)
            buffer.writeNullable(value.parentTag) { buffer.writeString(it) }
            // The eight own calls follow in the same order read rebuilds them: setValue,
            // makeObjectId, removeObjectId, setDataBreakpoint, removeDataBreakpoint,
            // getEvaluationExpression, getValueLocation, getCollectionPresentation.
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._setValue)
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._makeObjectId)
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._removeObjectId)
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._setDataBreakpoint)
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._removeDataBreakpoint)
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._getEvaluationExpression)
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._getValueLocation)
            com.jetbrains.rd.framework.impl.RdCall.write(ctx, buffer, value._getCollectionPresentation)
        }
        
        
        /**
         * Shared nullable marshaller for the getValueLocation result, used by read and by the
         * public constructor so both build the call with the same shape.
         */
        private val __SourcePositionProxyNullableSerializer =  SourcePositionProxy.nullable()
        /**
         * Shared list marshaller for the computeChildren result; each element is read
         * polymorphically as a ValueEntityModelBase.
         */
        private val __ValueEntityModelBaseListSerializer =  com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rd.ide.model.ValueEntityModelBase).list()
        /**
         * Shared list marshaller for the computeChildrenWithProperties result, with polymorphic
         * EntityBase elements.
         */
        private val __EntityBaseListSerializer =  com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rd.ide.model.EntityBase).list()
    }
    
    
    // The public constructor takes only data fields and creates a new RdCall for each of the
    // eleven calls, using the same argument and result marshallers as read, so a locally built
    // proxy has the same wire shape as one received from the stream.
    constructor (
        physicalName : String,
        declaredType : TypeInformation?,
        flags : EnumSet<com.jetbrains.rider.model.debuggerWorker.ValueFlags>,
        isWriteable : Boolean,
        parentTag : String?,
        id : kotlin.Int,
        valueOriginKind : com.jetbrains.rider.model.debuggerWorker.ValueOriginKind,
        properties : com.jetbrains.rd.ide.model.ValuePropertiesModelBase?,
        name : kotlin.String
    ) : this(
        physicalName, declaredType, flags, isWriteable, parentTag,
        com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rider.model.debuggerWorker.SetValueArg, kotlin.Unit>(com.jetbrains.rider.model.debuggerWorker.SetValueArg, com.jetbrains.rd.framework.FrameworkMarshallers.Void),
        com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rider.model.debuggerWorker.MakeObjectIdArg, com.jetbrains.rider.model.debuggerWorker.MakeObjectIdResult>(com.jetbrains.rider.model.debuggerWorker.MakeObjectIdArg, com.jetbrains.rider.model.debuggerWorker.MakeObjectIdResult),
        com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, kotlin.Unit>(com.jetbrains.rd.framework.FrameworkMarshallers.Void, com.jetbrains.rd.framework.FrameworkMarshallers.Void),
        com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, com.jetbrains.rider.model.debuggerWorker.DataBreakpointInitializationStatusBase>(com.jetbrains.rd.framework.FrameworkMarshallers.Void, com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rider.model.debuggerWorker.DataBreakpointInitializationStatusBase)),
        com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, kotlin.Unit>(com.jetbrains.rd.framework.FrameworkMarshallers.Void, com.jetbrains.rd.framework.FrameworkMarshallers.Void),
        com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, kotlin.String>(com.jetbrains.rd.framework.FrameworkMarshallers.Void, com.jetbrains.rd.framework.FrameworkMarshallers.String),
        com.jetbrains.rd.framework.impl.RdCall<kotlin.Unit, com.jetbrains.rider.model.debuggerWorker.SourcePositionProxy?>(com.jetbrains.rd.framework.FrameworkMarshallers.Void, __SourcePositionProxyNullableSerializer),
        com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rider.model.debuggerWorker.GetCollectionPresentationArg, com.jetbrains.rider.model.debuggerWorker.CollectionPresentationProxy>(com.jetbrains.rider.model.debuggerWorker.GetCollectionPresentationArg, com.jetbrains.rider.model.debuggerWorker.CollectionPresentationProxy),
        id, valueOriginKind, properties, com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rd.ide.model.ComputeObjectPropertiesArgBase, com.jetbrains.rd.ide.model.ValuePropertiesModelBase>(com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rd.ide.model.ComputeObjectPropertiesArgBase), com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rd.ide.model.ValuePropertiesModelBase)), name, com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rd.ide.model.ComputeChildrenArgBase, kotlin.collections.List<com.jetbrains.rd.ide.model.ValueEntityModelBase>>(com.jetbrains.rd.framework.AbstractPolymorphic(com.jetbrains.rd.ide.model.ComputeChildrenArgBase), __ValueEntityModelBaseListSerializer), com.jetbrains.rd.framework.impl.RdCall<com.jetbrains.rd.ide.model.ComputeChildrenWithPropertiesArg, kotlin.collections.List<com.jetbrains.rd.ide.model.EntityBase>>(com.jetbrains.rd.ide.model.ComputeChildrenWithPropertiesArg, __EntityBaseListSerializer)
    )
    
    //fields
    val setValue: com.jetbrains.rd.framework.IRdCall<com.jetbrains.rider.model.debuggerWorker.SetValueArg, kotlin.Unit> get() = _setValue
    // Like setValue above, each getter exposes its private RdCall through the IRdCall interface,
    // so callers can invoke the call but cannot reach the implementation-specific RdCall type.
    val makeObjectId: com.jetbrains.rd.framework.IRdCall<com.jetbrains.rider.model.debuggerWorker.MakeObjectIdArg, com.jetbrains.rider.model.debuggerWorker.MakeObjectIdResult> get() = _makeObjectId
    val removeObjectId: com.jetbrains.rd.framework.IRdCall<kotlin.Unit, kotlin.Unit> get() = _removeObjectId
    val setDataBreakpoint: com.jetbrains.rd.framework.IRdCall<kotlin.Unit, com.jetbrains.rider.model.debuggerWorker.DataBreakpointInitializationStatusBase> get() = _setDataBreakpoint
    val removeDataBreakpoint: com.jetbrains.rd.framework.IRdCall<kotlin.Unit, kotlin.Unit> get() = _removeDataBreakpoint
    val getEvaluationExpression: com.jetbrains.rd.framework.IRdCall<kotlin.Unit, kotlin.String> get() = _getEvaluationExpression
    val getValueLocation: com.jetbrains.rd.framework.IRdCall<kotlin.Unit, com.jetbrains.rider.model.debuggerWorker.SourcePositionProxy?> get() = _getValueLocation
    val getCollectionPresentation: com.jetbrains.rd.framework.IRdCall<com.jetbrains.rider.model.debuggerWorker.GetCollectionPresentationArg, com.jetbrains.rider.model.debuggerWorker.CollectionPresentationProxy> get() = _getCollectionPresentation
    //initializer
    init {
        // Only getCollectionPresentation is marked async; the other seven own calls keep the
        // RdCall default.
        _getCollectionPresentation.async = true
    }
    
    // Each own call is added to bindableChildren under a string key, so it is bound along with
    // this object; the keys name the calls within the object, and renaming one changes how it is
    // matched with the other side.
    init {
        bindableChildren.add("setValue" to _setValue)
        bindableChildren.add("makeObjectId" to _makeObjectId)
        bindableChildren.add("removeObjectId" to _removeObjectId)
        bindableChildren.add("setDataBreakpoint" to _setDataBreakpoint)
        bindableChildren.add("removeDataBreakpoint" to _removeDataBreakpoint)
        bindableChildren.add("getEvaluationExpression" to _getEvaluationExpression)
        bindableChildren.add("getValueLocation" to _getValueLocation)
        bindableChildren.add("getCollectionPresentation" to _getCollectionPresentation)
    }
    //pretty print
    override fun print(printer: com.jetbrains.rd.util.string.PrettyPrinter) {
        // print lists this class's fields first and the base-class fields after, printing the
        // private calls by their public names, inside an indented block closed by the parenthesis.
        printer.println("ObjectProxy (")
        printer.indent {
            print("physicalName = "); physicalName.print(printer); println()
            print("declaredType = "); declaredType.print(printer); println()
            print("flags = "); flags.print(printer); println()
            print("isWriteable = "); isWriteable.print(printer); println()
            print("parentTag = "); parentTag.print(printer); println()
            print("setValue = "); _setValue.print(printer); println()
            print("makeObjectId = "); _makeObjectId.print(printer); println()
            print("removeObjectId = "); _removeObjectId.print(printer); println()
            print("setDataBreakpoint = "); _setDataBreakpoint.print(printer); println()
            print("removeDataBreakpoint = "); _removeDataBreakpoint.print(printer); println()
            print("getEvaluationExpression = "); _getEvaluationExpression.print(printer); println()
            print("getValueLocation = "); _getValueLocation.print(printer); println()
            print("getCollectionPresentation = "); _getCollectionPresentation.print(printer); println()
            print("id = "); id.print(printer); println()
            print("valueOriginKind = "); valueOriginKind.print(printer); println()
            print("properties = "); properties.print(printer); println()
            print("computeObjectProperties = "); _computeObjectProperties.print(printer); println()
            print("name = "); name.print(printer); println()
            print("computeChildren = "); _computeChildren.print(printer); println()
            print("computeChildrenWithProperties = "); _computeChildrenWithProperties.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): com.jetbrains.rider.model.debuggerWorker.ObjectProxy   {
        // deepClone builds a new proxy through the private constructor: each RdCall and properties
        // are cloned with deepClonePolymorphic, while strings, declaredType, flags and the other
        // plain values are passed as the same references, so the clone shares the flags EnumSet
        // with the original; this code does not copy the RdId onto the clone.
        return ObjectProxy(
            physicalName,
            declaredType,
            flags,
            isWriteable,
            parentTag,
            _setValue.deepClonePolymorphic(),
            _makeObjectId.deepClonePolymorphic(),
            _removeObjectId.deepClonePolymorphic(),
            _setDataBreakpoint.deepClonePolymorphic(),
            _removeDataBreakpoint.deepClonePolymorphic(),
            _getEvaluationExpression.deepClonePolymorphic(),
            _getValueLocation.deepClonePolymorphic(),
            _getCollectionPresentation.deepClonePolymorphic(),
            id,
            valueOriginKind,
            properties.deepClonePolymorphic(),
            _computeObjectProperties.deepClonePolymorphic(),
            name,
            _computeChildren.deepClonePolymorphic(),
            _computeChildrenWithProperties.deepClonePolymorphic()
        )
    }
}
