/*
 * Holds the shared state of one connection as a bindable model: three maps keyed by RdDocumentId
 * (markup sessions, documents, typing sessions), a nullable focused-text-control property, three
 * nested models, and a call that fetches icon data. The companion marshaller writes the id and
 * then every member in a fixed order, and read consumes them in the same order before rebuilding
 * the object through the private constructor. The internal no-arg constructor builds each member
 * empty, using the same key and value serializers that read uses. Both init blocks run on every
 * construction path, so flags and child registration apply to read, default and cloned instances
 * alike.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RiderFlowApi private constructor(
    private val _markupSessions: RdMap<RdDocumentId, UnityMarkupModel>,
    private val _documents: RdMap<RdDocumentId, UnityDocumentModel>,
    private val _typingSessions: RdMap<RdDocumentId, TypingSessionState>,
    private val _focusedTextControlId: RdProperty<TextControlId?>,
    val altEnterModel: UnityAltEnterModel,
    val daemonModel: RdDaemonModel,
    val submitLogsModel: SubmitErrorModel,
    private val _getIconData: RdCall<IconParams, IconDataResult>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RiderFlowApi> {
        /**
         * Ties this marshaller to the RiderFlowApi class for polymorphic lookup.
         */
        override val _type: KClass<RiderFlowApi> = RiderFlowApi::class
        
        /**
         * Fixed identifier that the getter rebuilds on every access; it must stay stable for both
         * ends to match this type.
         */
        @Suppress("UNCHECKED_CAST") 
        override val id: RdId get() = RdId(-1308861800116740635)
        
        /**
         * The order is id, the three maps, the property, the three models, then the call, exactly
         * as write emits them. Reordering either side alone desynchronizes the stream for every
         * later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderFlowApi  {
            val _id = RdId.read(buffer)
            // Keys go through AbstractPolymorphic over RdDocumentId, while values use each model's
            // own companion. The no-arg constructor pairs the same serializers, so freshly built
            // and deserialized maps agree.
            val _markupSessions = RdMap.read(ctx, buffer, AbstractPolymorphic(RdDocumentId) as ISerializer<RdDocumentId>, UnityMarkupModel as ISerializer<UnityMarkupModel>)
            val _documents = RdMap.read(ctx, buffer, AbstractPolymorphic(RdDocumentId) as ISerializer<RdDocumentId>, UnityDocumentModel as ISerializer<UnityDocumentModel>)
            val _typingSessions = RdMap.read(ctx, buffer, AbstractPolymorphic(RdDocumentId) as ISerializer<RdDocumentId>, TypingSessionState as ISerializer<TypingSessionState>)
            // Uses the shared nullable serializer below, so a null focused control is a valid
            // value on the wire.
            val _focusedTextControlId = RdProperty.read(ctx, buffer, __TextControlIdNullableSerializer)
            val altEnterModel = UnityAltEnterModel.read(ctx, buffer)
            val daemonModel = RdDaemonModel.read(ctx, buffer)
            val submitLogsModel = SubmitErrorModel.read(ctx, buffer)
            val _getIconData = RdCall.read(ctx, buffer, IconParams as ISerializer<IconParams>, IconDataResult as ISerializer<IconDataResult>)
            // withId attaches the id read first to the rebuilt instance, so it keeps the sender's
            // identity instead of starting without one.
            return RiderFlowApi(_markupSessions, _documents, _typingSessions, _focusedTextControlId, altEnterModel, daemonModel, submitLogsModel, _getIconData).withId(_id)
        }
        
        /**
         * Shared by read and the no-arg constructor so that both wrap TextControlId in the same
         * nullable polymorphic form.
         */
        private val __TextControlIdNullableSerializer = nullable(AbstractPolymorphic(TextControlId) as ISerializer<TextControlId>)
        
        /**
         * Must mirror read field for field: the instance id first, then each member through its
         * own type's write.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderFlowApi)  {
            value.rdid.write(buffer)
            RdMap.write(ctx, buffer, value._markupSessions)
            RdMap.write(ctx, buffer, value._documents)
            RdMap.write(ctx, buffer, value._typingSessions)
            RdProperty.write(ctx, buffer, value._focusedTextControlId)
            UnityAltEnterModel.write(ctx, buffer, value.altEnterModel)
            RdDaemonModel.write(ctx, buffer, value.daemonModel)
            SubmitErrorModel.write(ctx, buffer, value.submitLogsModel)
            RdCall.write(ctx, buffer, value._getIconData)
        }
        
        
    }
    //fields
    val markupSessions: IMutableViewableMap<RdDocumentId, UnityMarkupModel> get() = _markupSessions
    /**
     * Like markupSessions, these getters expose the private Rd members through reactive
     * interfaces. getIconData hands out the RdCall itself.
     */
    val documents: IMutableViewableMap<RdDocumentId, UnityDocumentModel> get() = _documents
    val typingSessions: IMutableViewableMap<RdDocumentId, TypingSessionState> get() = _typingSessions
    val focusedTextControlId: IProperty<TextControlId?> get() = _focusedTextControlId
    val getIconData: RdCall<IconParams, IconDataResult> get() = _getIconData
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so this flag is set on the property before
        // it is registered as a child below.
        _focusedTextControlId.optimizeNested = true
    }
    
    init {
        // Each member is registered exactly once under a fixed name. Binding this model then
        // reaches every member through this list, and a member left out would not be bound with
        // its parent.
        bindableChildren.add("markupSessions" to _markupSessions)
        bindableChildren.add("documents" to _documents)
        bindableChildren.add("typingSessions" to _typingSessions)
        bindableChildren.add("focusedTextControlId" to _focusedTextControlId)
        bindableChildren.add("altEnterModel" to altEnterModel)
        bindableChildren.add("daemonModel" to daemonModel)
        bindableChildren.add("submitLogsModel" to submitLogsModel)
        bindableChildren.add("getIconData" to _getIconData)
    }
    //secondary constructor
    internal constructor(
    ) : this(
        RdMap<RdDocumentId, UnityMarkupModel>(AbstractPolymorphic(RdDocumentId) as ISerializer<RdDocumentId>, UnityMarkupModel as ISerializer<UnityMarkupModel>),
        RdMap<RdDocumentId, UnityDocumentModel>(AbstractPolymorphic(RdDocumentId) as ISerializer<RdDocumentId>, UnityDocumentModel as ISerializer<UnityDocumentModel>),
        RdMap<RdDocumentId, TypingSessionState>(AbstractPolymorphic(RdDocumentId) as ISerializer<RdDocumentId>, TypingSessionState as ISerializer<TypingSessionState>),
        RdProperty<TextControlId?>(null, __TextControlIdNullableSerializer),
        UnityAltEnterModel(),
        RdDaemonModel(),
        SubmitErrorModel(),
        RdCall<IconParams, IconDataResult>(IconParams as ISerializer<IconParams>, IconDataResult as ISerializer<IconDataResult>)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each member on its own indented line and closes with ")" at the outer
        // indentation.
        printer.println("RiderFlowApi (")
        printer.indent {
            print("markupSessions = "); _markupSessions.print(printer); println()
            print("documents = "); _documents.print(printer); println()
            print("typingSessions = "); _typingSessions.print(printer); println()
            print("focusedTextControlId = "); _focusedTextControlId.print(printer); println()
            print("altEnterModel = "); altEnterModel.print(printer); println()
            print("daemonModel = "); daemonModel.print(printer); println()
            print("submitLogsModel = "); submitLogsModel.print(printer); println()
            print("getIconData = "); _getIconData.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RiderFlowApi   {
        // Clones every member polymorphically into a new instance through the private constructor.
        // withId is not called here, so the clone does not take the original's rdid.
        return RiderFlowApi(
            _markupSessions.deepClonePolymorphic(),
            _documents.deepClonePolymorphic(),
            _typingSessions.deepClonePolymorphic(),
            _focusedTextControlId.deepClonePolymorphic(),
            altEnterModel.deepClonePolymorphic(),
            daemonModel.deepClonePolymorphic(),
            submitLogsModel.deepClonePolymorphic(),
            _getIconData.deepClonePolymorphic()
        )
    }
}
