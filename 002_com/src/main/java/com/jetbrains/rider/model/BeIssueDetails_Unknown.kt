/*
 * Holds issue details whose concrete kind has no marshaller on this side, so they can still be
 * kept, printed, cloned and sent back. The constructor hands nineteen base values on to
 * BeIssueDetails and keeps the unread id and bytes of the unknown kind for itself. The companion's
 * write puts the rdid first, then each base value in one fixed order, then the raw unknown bytes.
 * Its read always throws, so values of this class are never rebuilt through it. print and
 * deepClone work over the same base values, print leaving out the signals.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Issue details of a kind this side has no marshaller for: the base's fields, in the order its declaration reads them,
 * and the bytes of the unknown kind kept as they came so it can be written back unchanged.
 */
class BeIssueDetails_Unknown
/**
 * The underscored parameters are reactive properties and signals passed to the base as they are.
 * unknownId and unknownBytes come last and belong to this class only.
 */
internal constructor(
    projectId: RdProjectId,
    aiIcon: IconModel,
    _isAssistantAvailable: RdOptionalProperty<Boolean>,
    _data: RdProperty<IssueDetailsData?>,
    _wordWrap: RdOptionalProperty<Boolean>,
    _scrollTo: RdOptionalProperty<IssueDetailsScrollTo>,
    _stacktraceNext: RdSignal<Unit>,
    _stacktracePrevious: RdSignal<Unit>,
    _stacktraceLinkNavigated: RdSignal<Unit>,
    _issueHelpLinkNavigate: RdSignal<Unit>,
    _explainWithAi: RdSignal<Unit>,
    _enabled: RdProperty<Boolean>,
    _controlId: RdProperty<String>,
    _uniqueId: RdOptionalProperty<Int>,
    _dataId: RdOptionalProperty<Int>,
    _focusable: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<String?>,
    _focus: RdSignal<Unit>,
    _visible: RdOptionalProperty<ControlVisibility>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : BeIssueDetails(projectId, aiIcon, _isAssistantAvailable, _data, _wordWrap, _scrollTo, _stacktraceNext, _stacktracePrevious,
                   _stacktraceLinkNavigated, _issueHelpLinkNavigate, _explainWithAi, _enabled, _controlId, _uniqueId, _dataId,
                   _focusable, _tooltip, _focus, _visible), IUnknownInstance {
    companion object : IMarshaller<BeIssueDetails_Unknown> {
        override val _type: KClass<BeIssueDetails_Unknown> = BeIssueDetails_Unknown::class

        override val id: RdId get() = RdId(-9214534521730029078L)

        /**
         * Reading always throws NotImplementedError, so this marshaller only writes a value back.
         */
        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeIssueDetails_Unknown {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        /**
         * The base's values go out in a fixed order that the receiver reads in turn, so moving one
         * line shifts every field written after it.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeIssueDetails_Unknown) {
            value.rdid.write(buffer)
            // projectId goes through RdProjectId's own marshaller directly, without polymorphic
            // dispatch.
            RdProjectId.write(ctx, buffer, value.projectId)
            // aiIcon is written polymorphically, so its concrete IconModel subtype chooses the
            // marshaller.
            ctx.serializers.writePolymorphic(ctx, buffer, value.aiIcon)
            // Optional properties, properties and signals each go through their type's static
            // write rather than through the serializers.
            RdOptionalProperty.write(ctx, buffer, value._isAssistantAvailable)
            RdProperty.write(ctx, buffer, value._data)
            RdOptionalProperty.write(ctx, buffer, value._wordWrap)
            RdOptionalProperty.write(ctx, buffer, value._scrollTo)
            RdSignal.write(ctx, buffer, value._stacktraceNext)
            RdSignal.write(ctx, buffer, value._stacktracePrevious)
            RdSignal.write(ctx, buffer, value._stacktraceLinkNavigated)
            RdSignal.write(ctx, buffer, value._issueHelpLinkNavigate)
            RdSignal.write(ctx, buffer, value._explainWithAi)
            RdProperty.write(ctx, buffer, value._enabled)
            RdProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._uniqueId)
            RdOptionalProperty.write(ctx, buffer, value._dataId)
            RdOptionalProperty.write(ctx, buffer, value._focusable)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdSignal.write(ctx, buffer, value._focus)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // The kept bytes follow raw, with no count before them, exactly as they were received.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    // Prints projectId, aiIcon and each property, but none of the six signals.
    override fun print(printer: PrettyPrinter) {
        printer.println("BeIssueDetails_Unknown (")
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("aiIcon = "); aiIcon.print(printer); println()
            print("isAssistantAvailable = "); _isAssistantAvailable.print(printer); println()
            print("data = "); _data.print(printer); println()
            print("wordWrap = "); _wordWrap.print(printer); println()
            print("scrollTo = "); _scrollTo.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("uniqueId = "); _uniqueId.print(printer); println()
            print("dataId = "); _dataId.print(printer); println()
            print("focusable = "); _focusable.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }

    // Clones each property and signal, and passes projectId, aiIcon, unknownId and the same
    // unknownBytes array unchanged. It reattaches this rdid so the clone keeps the same identity.
    override fun deepClone(): BeIssueDetails_Unknown =
        BeIssueDetails_Unknown(projectId, aiIcon, _isAssistantAvailable.deepClonePolymorphic(), _data.deepClonePolymorphic(),
                               _wordWrap.deepClonePolymorphic(), _scrollTo.deepClonePolymorphic(), _stacktraceNext.deepClonePolymorphic(),
                               _stacktracePrevious.deepClonePolymorphic(), _stacktraceLinkNavigated.deepClonePolymorphic(),
                               _issueHelpLinkNavigate.deepClonePolymorphic(), _explainWithAi.deepClonePolymorphic(),
                               _enabled.deepClonePolymorphic(), _controlId.deepClonePolymorphic(), _uniqueId.deepClonePolymorphic(),
                               _dataId.deepClonePolymorphic(), _focusable.deepClonePolymorphic(), _tooltip.deepClonePolymorphic(),
                               _focus.deepClonePolymorphic(), _visible.deepClonePolymorphic(), unknownId, unknownBytes).withId(rdid)
}
