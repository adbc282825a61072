/*
 * Models an issue-details UI control whose state is synchronised through the rd reactive
 * framework, adding issue-specific properties and signals to the fields inherited from BeControl.
 * The companion object rebuilds an instance of a subtype the reader does not recognise: it reads
 * this class's fields, then the base control's fields, and keeps any remaining bytes raw. Two init
 * blocks then set optimizeNested on four properties and register nine reactive members as named
 * bindable children. Public getters expose the protected members through reactive interface types.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal

abstract class BeIssueDetails (
    val projectId: RdProjectId,
    val aiIcon: IconModel,
    protected val _isAssistantAvailable: RdOptionalProperty<Boolean>,
    protected val _data: RdProperty<IssueDetailsData?>,
    protected val _wordWrap: RdOptionalProperty<Boolean>,
    protected val _scrollTo: RdOptionalProperty<IssueDetailsScrollTo>,
    protected val _stacktraceNext: RdSignal<Unit>,
    protected val _stacktracePrevious: RdSignal<Unit>,
    protected val _stacktraceLinkNavigated: RdSignal<Unit>,
    protected val _issueHelpLinkNavigate: RdSignal<Unit>,
    protected val _explainWithAi: RdSignal<Unit>,
    _enabled: RdProperty<Boolean>,
    _controlId: RdProperty<String>,
    _uniqueId: RdOptionalProperty<Int>,
    _dataId: RdOptionalProperty<Int>,
    _focusable: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<String?>,
    _focus: RdSignal<Unit>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _uniqueId,
    _dataId,
    _focusable,
    _tooltip,
    _focus,
    _visible
) {
    //companion
    
    companion object : IAbstractDeclaration<BeIssueDetails> {
        /**
         * Reads fields in the same order as the constructor parameters, so any reordering on the
         * writing side breaks this reader; size is the object's byte length measured from where
         * the id starts.
         */
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BeIssueDetails  {
            // Recorded before the id is read, so the byte count below covers the id and every
            // field read after it.
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val projectId = RdProjectId.read(ctx, buffer)
            val aiIcon = ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel)
            val _isAssistantAvailable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _data = RdProperty.read(ctx, buffer, _IssueDetailsDataNullableSerializer)
            val _wordWrap = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _scrollTo = RdOptionalProperty.read(ctx, buffer, IssueDetailsScrollTo.marshaller)
            val _stacktraceNext = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _stacktracePrevious = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _stacktraceLinkNavigated = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _issueHelpLinkNavigate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _explainWithAi = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Fields inherited from BeControl are read after this class's own fields, in the order
            // the base constructor takes them.
            val _enabled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdProperty.read(ctx, buffer, _StringSerializer)
            val _uniqueId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _dataId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _focusable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, _StringNullableSerializer)
            val _focus = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // Whatever lies between the end of the known fields and the end of the object is
            // captured; e.g. an object starting at 100 with size 60 whose known fields end at 140
            // yields 20 unknown bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            // The unknown subtype's id and raw bytes are passed along with the decoded fields, so
            // the instance keeps the data this reader could not interpret.
            val res =  BeIssueDetails_Unknown(projectId, aiIcon, _isAssistantAvailable, _data, _wordWrap, _scrollTo,
				_stacktraceNext, _stacktracePrevious, _stacktraceLinkNavigated, _issueHelpLinkNavigate, _explainWithAi,
				_enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible, unknownId, unknownBytes)
// The id read first is attached only after construction, because the constructor takes no id
// parameter.
res.withId(_id)
            return res
        }
        
        
        
        /**
         * Nullable polymorphic serializer, so the data property can carry null or any
         * IssueDetailsData subtype.
         */
        private val _IssueDetailsDataNullableSerializer = AbstractPolymorphic(IssueDetailsData).nullable()
        
        private val _StringSerializer  = FrameworkMarshallers.String
        
        /**
         * Tooltip is read as a nullable string, matching its RdProperty<String?> type, while
         * controlId uses the non-null string serializer.
         */
        private val _StringNullableSerializer  = FrameworkMarshallers.String.nullable()
    }
    
    /**
     * Only the four properties get optimizeNested here; the five signals are left unchanged.
     */
    init {
        _isAssistantAvailable.optimizeNested = true
        _data.optimizeNested = true
        _wordWrap.optimizeNested = true
        _scrollTo.optimizeNested = true
    }
    
    /**
     * Each name is paired with its member in bindableChildren; the inherited control fields are
     * not added in this block.
     */
    init {
        bindableChildren.add("isAssistantAvailable" to _isAssistantAvailable)
        bindableChildren.add("data" to _data)
        bindableChildren.add("wordWrap" to _wordWrap)
        bindableChildren.add("scrollTo" to _scrollTo)
        bindableChildren.add("stacktraceNext" to _stacktraceNext)
        bindableChildren.add("stacktracePrevious" to _stacktracePrevious)
        bindableChildren.add("stacktraceLinkNavigated" to _stacktraceLinkNavigated)
        bindableChildren.add("issueHelpLinkNavigate" to _issueHelpLinkNavigate)
        bindableChildren.add("explainWithAi" to _explainWithAi)
    }
    
    //fields
    
    val isAssistantAvailable: IOptProperty<Boolean> get() = _isAssistantAvailable
    /**
     * Unlike the IOptProperty members, which may hold no value yet, data always has a value, and
     * that value may be null.
     */
    val data: IProperty<IssueDetailsData?> get() = _data
    val wordWrap: IOptProperty<Boolean> get() = _wordWrap
    val scrollTo: IOptProperty<IssueDetailsScrollTo> get() = _scrollTo
    /**
     * These signals carry Unit, so they convey only that an event happened, with no payload.
     */
    val stacktraceNext: ISignal<Unit> get() = _stacktraceNext
    val stacktracePrevious: ISignal<Unit> get() = _stacktracePrevious
    val stacktraceLinkNavigated: ISignal<Unit> get() = _stacktraceLinkNavigated
    val issueHelpLinkNavigate: ISignal<Unit> get() = _issueHelpLinkNavigate
    val explainWithAi: ISignal<Unit> get() = _explainWithAi
}
