/*
 * CodeStylePageContent is a code style options page model shared between two peers over the rd
 * protocol. It combines fixed data (the option list, whether the auto-detect button shows, and a
 * tip text) with signals and properties that either side can fire or observe: help and
 * autodetection requests, the selected item, the preview, tip visibility and an editor config
 * notification. The companion marshaller writes and reads these members in one fixed order and
 * keeps the object's RdId with them. The init blocks register the reactive members as named
 * bindable children, so they are bound when the page itself is bound. The secondary constructor
 * builds fresh, unset members for the side that creates the page.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.CodeStyleOptionBase
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The primary constructor is private: it is reached only through the companion's read, the
 * secondary constructor and deepClone, so every instance gets its reactive members from one of
 * those three paths.
 */
class CodeStylePageContent private constructor(
    val options: List<CodeStyleOptionBase>,
    val showAutoDetectButton: Boolean,
    val autoDetectAndConfigureFormattingTip: String,
    private val _autoDetectHelp: RdSignal<Unit>,
    private val _configureFormattingHelp: RdSignal<Unit>,
    private val _runAutodetection: RdSignal<Unit>,
    private val _selectedItemId: RdOptionalProperty<Int>,
    private val _preview: RdOptionalProperty<CodeStylePreviewBase>,
    private val _shouldShowAutoDetectAndConfigureFormattingTip: RdOptionalProperty<Boolean>,
    private val _editorConfigNotification: RdProperty<CodeStyleEditorConfigNotification?>,
    _reset: RdSignal<Unit>
) : OptionsPageContentBase(_reset) {
    //companion
    
    companion object : IMarshaller<CodeStylePageContent> {
        override val _type: KClass<CodeStylePageContent> = CodeStylePageContent::class
        
        /**
         * This fixed id is the type key that both peers must share so this marshaller is picked
         * for this class.
         */
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(-1027617191188897479)
        
        /**
         * Reads fields in exactly the order that write emits them, starting with the RdId and the
         * inherited reset signal; any reordering on one side only would misread every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStylePageContent  {
            val _id = RdId.read(buffer)
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Each option goes through the polymorphic serializers, so a concrete
            // CodeStyleOptionBase subtype is rebuilt from its own registered marshaller rather
            // than as the base type.
            val options = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, CodeStyleOptionBase) as CodeStyleOptionBase } 
            val showAutoDetectButton = buffer.readBool()
            val autoDetectAndConfigureFormattingTip = buffer.readString()
            val _autoDetectHelp = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _configureFormattingHelp = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _runAutodetection = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _selectedItemId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            // AbstractPolymorphic lets the property carry any registered CodeStylePreviewBase
            // subtype, matching the secondary constructor's serializer.
            val _preview = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(CodeStylePreviewBase))
            val _shouldShowAutoDetectAndConfigureFormattingTip = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Uses the same nullable serializer as the secondary constructor, so a null
            // notification written by one peer reads back as null.
            val _editorConfigNotification = RdProperty.read(ctx, buffer, __CodeStyleEditorConfigNotificationNullableSerializer)
            // withId gives the rebuilt object the sender's RdId, so its children bind to the same
            // ids as the sender's children.
            return CodeStylePageContent(options, showAutoDetectButton, autoDetectAndConfigureFormattingTip, _autoDetectHelp, _configureFormattingHelp, _runAutodetection, _selectedItemId, _preview, _shouldShowAutoDetectAndConfigureFormattingTip, _editorConfigNotification, _reset).withId(_id) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStylePageContent)  {
            // The id is written first and the reset signal second, mirroring the first two reads
            // in read.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._reset)
            buffer.writeList(value.options) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeBool(value.showAutoDetectButton)
            buffer.writeString(value.autoDetectAndConfigureFormattingTip)
            RdSignal.write(ctx, buffer, value._autoDetectHelp)
            RdSignal.write(ctx, buffer, value._configureFormattingHelp)
            RdSignal.write(ctx, buffer, value._runAutodetection)
            RdOptionalProperty.write(ctx, buffer, value._selectedItemId)
            RdOptionalProperty.write(ctx, buffer, value._preview)
            RdOptionalProperty.write(ctx, buffer, value._shouldShowAutoDetectAndConfigureFormattingTip)
            RdProperty.write(ctx, buffer, value._editorConfigNotification)
        }
        
        /**
         * This wrapper is shared by read and the secondary constructor, so both ways of creating a
         * page encode the notification identically.
         */
        private val __CodeStyleEditorConfigNotificationNullableSerializer = CodeStyleEditorConfigNotification.nullable
    }
    //fields
    val autoDetectHelp: ISignal<Unit> get() = _autoDetectHelp
    /**
     * These getters expose the private rd members only through the reactive interfaces, keeping
     * the concrete signal and property types and their serializers out of callers' hands.
     */
    val configureFormattingHelp: ISignal<Unit> get() = _configureFormattingHelp
    val runAutodetection: ISignal<Unit> get() = _runAutodetection
    val selectedItemId: IOptProperty<Int> get() = _selectedItemId
    val preview: IOptProperty<CodeStylePreviewBase> get() = _preview
    val shouldShowAutoDetectAndConfigureFormattingTip: IOptProperty<Boolean> get() = _shouldShowAutoDetectAndConfigureFormattingTip
    val editorConfigNotification: IProperty<CodeStyleEditorConfigNotification?> get() = _editorConfigNotification
    //initializer
    init {
        // This is set only on the Int and Boolean properties, which hold plain values; preview and
        // editorConfigNotification hold model types and keep the default.
        _selectedItemId.optimizeNested = true
        _shouldShowAutoDetectAndConfigureFormattingTip.optimizeNested = true
    }
    
    init {
        // Each name is the key that binding uses for its child; the options list is registered as
        // well, so its elements are bound along with the page.
        bindableChildren.add("options" to options)
        bindableChildren.add("autoDetectHelp" to _autoDetectHelp)
        bindableChildren.add("configureFormattingHelp" to _configureFormattingHelp)
        bindableChildren.add("runAutodetection" to _runAutodetection)
        bindableChildren.add("selectedItemId" to _selectedItemId)
        bindableChildren.add("preview" to _preview)
        bindableChildren.add("shouldShowAutoDetectAndConfigureFormattingTip" to _shouldShowAutoDetectAndConfigureFormattingTip)
        bindableChildren.add("editorConfigNotification" to _editorConfigNotification)
    }
    
    //secondary constructor
    constructor(
        options: List<CodeStyleOptionBase>,
        showAutoDetectButton: Boolean,
        autoDetectAndConfigureFormattingTip: String
    ) : this(
        options,
        showAutoDetectButton,
        autoDetectAndConfigureFormattingTip,
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<CodeStylePreviewBase>(AbstractPolymorphic(CodeStylePreviewBase)),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<CodeStyleEditorConfigNotification?>(null, __CodeStyleEditorConfigNotificationNullableSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every member, including the inherited reset signal, one per line inside an
        // indented block.
        printer.println("CodeStylePageContent (")
        printer.indent {
            print("options = "); options.print(printer); println()
            print("showAutoDetectButton = "); showAutoDetectButton.print(printer); println()
            print("autoDetectAndConfigureFormattingTip = "); autoDetectAndConfigureFormattingTip.print(printer); println()
            print("autoDetectHelp = "); _autoDetectHelp.print(printer); println()
            print("configureFormattingHelp = "); _configureFormattingHelp.print(printer); println()
            print("runAutodetection = "); _runAutodetection.print(printer); println()
            print("selectedItemId = "); _selectedItemId.print(printer); println()
            print("preview = "); _preview.print(printer); println()
            print("shouldShowAutoDetectAndConfigureFormattingTip = "); _shouldShowAutoDetectAndConfigureFormattingTip.print(printer); println()
            print("editorConfigNotification = "); _editorConfigNotification.print(printer); println()
            print("reset = "); _reset.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CodeStylePageContent  {
        // The clone copies the plain values as they are and deep-clones the list and each reactive
        // member; unlike read, it does not call withId, so the copy does not take the source's
        // RdId.
        return CodeStylePageContent(
            options.deepClonePolymorphic(),
            showAutoDetectButton,
            autoDetectAndConfigureFormattingTip,
            _autoDetectHelp.deepClonePolymorphic(),
            _configureFormattingHelp.deepClonePolymorphic(),
            _runAutodetection.deepClonePolymorphic(),
            _selectedItemId.deepClonePolymorphic(),
            _preview.deepClonePolymorphic(),
            _shouldShowAutoDetectAndConfigureFormattingTip.deepClonePolymorphic(),
            _editorConfigNotification.deepClonePolymorphic(),
            _reset.deepClonePolymorphic()
        )
    }
}
