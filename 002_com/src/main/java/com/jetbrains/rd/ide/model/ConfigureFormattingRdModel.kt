/*
 * Defines a bindable model that carries a formatting-settings session between two sides of an rd
 * protocol connection. It mixes fixed data (an optional text control, an optional range, category
 * groups, five flags, two strings and a settings layer collection) with four optional properties
 * and four signals that change or fire while the model is bound. The companion marshaller writes
 * and reads every member in one fixed order, so both sides see the same shape. The init blocks
 * register the members that take part in binding, and `print` and `deepClone` walk the same
 * members in the same order as the marshaller.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.SettingsLayer
import com.jetbrains.rider.model.SettingsLayerCollection
import kotlin.reflect.KClass

/**
 * Takes every reactive member already built. Only `read` and `deepClone` call it, so a
 * deserialized or cloned model reuses those instances rather than creating fresh ones.
 */
class ConfigureFormattingRdModel private constructor(
    val textControl: TextControlId?,
    val selectedRange: RdTextRange?,
    val settings: List<CategoryGroup>,
    val shouldShowEditorConfigWarning: Boolean,
    val shouldShowEditorConfigSaveSuggestion: Boolean,
    val canSaveAsComments: Boolean,
    val presentSaveAsCommentAsLayer: Boolean,
    val showCheckBoxes: Boolean,
    val configFileName: String,
    val title: String,
    val settingsLayerCollection: SettingsLayerCollection,
    private val _filteredEntries: RdOptionalProperty<List<Int>>,
    private val _onlyShowChanged: RdOptionalProperty<Boolean>,
    private val _previewFormatting: RdOptionalProperty<Boolean>,
    private val _saveEnabled: RdOptionalProperty<Boolean>,
    private val _save: RdSignal<Unit>,
    private val _saveToComments: RdSignal<Unit>,
    private val _cancel: RdSignal<Unit>,
    private val _saveTo: RdSignal<SettingsLayer>
) : RdBindableBase() {
    /**
     * Used to create a new model locally. It builds empty properties and signals, each with the
     * marshaller its values need, and these must match the marshallers `read` passes for the same
     * members.
     */
    constructor(
        textControl: TextControlId?,
        selectedRange: RdTextRange?,
        settings: List<CategoryGroup>,
        shouldShowEditorConfigWarning: Boolean,
        shouldShowEditorConfigSaveSuggestion: Boolean,
        canSaveAsComments: Boolean,
        presentSaveAsCommentAsLayer: Boolean,
        showCheckBoxes: Boolean,
        configFileName: String,
        title: String,
        settingsLayerCollection: SettingsLayerCollection
    ) : this(
        textControl,
        selectedRange,
        settings,
        shouldShowEditorConfigWarning,
        shouldShowEditorConfigSaveSuggestion,
        canSaveAsComments,
        presentSaveAsCommentAsLayer,
        showCheckBoxes,
        configFileName,
        title,
        settingsLayerCollection,
        RdOptionalProperty<List<Int>>(__IntListSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<SettingsLayer>(SettingsLayer)
    )
    //companion
    
    companion object : IMarshaller<ConfigureFormattingRdModel> {
        // `_type` and `id` identify this marshaller. The id is a fixed constant, and both ends
        // must use the same value for the model to be recognized.
        override val _type: KClass<ConfigureFormattingRdModel> = ConfigureFormattingRdModel::class
        override val id: RdId get() = RdId(9096752418873286943)
        
        // An Int list marshaller, shared by the public constructor and `read`, so
        // `filteredEntries` values are encoded the same way on both paths.
        private val __IntListSerializer = FrameworkMarshallers.Int.list()
        
        
        // Reads members in exactly the order `write` emits them: id, the two nullables, the list,
        // five bools, two strings, the layer collection, four properties, then four signals.
        // Adding, removing or reordering a member on one side only shifts every later read and
        // corrupts the model.
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ConfigureFormattingRdModel  {
            // The id is read first but applied only at the end through `withId`, so the rebuilt
            // model keeps the identity the writer gave it.
            val _id = RdId.read(buffer)
            // `readNullable` first reads a presence flag. When present, the concrete subtype comes
            // from the stream through `ctx.serializers`, with `TextControlId` only naming the
            // expected base type.
            val textControl = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, TextControlId) }
            val selectedRange = buffer.readNullable { RdTextRange.read(ctx, buffer) }
            // The list is length-prefixed, and each element is decoded by the `CategoryGroup`
            // marshaller. An empty list reads back as empty, not null.
            val settings = buffer.readList { CategoryGroup.read(ctx, buffer) }
            val shouldShowEditorConfigWarning = buffer.readBool()
            val shouldShowEditorConfigSaveSuggestion = buffer.readBool()
            val canSaveAsComments = buffer.readBool()
            val presentSaveAsCommentAsLayer = buffer.readBool()
            val showCheckBoxes = buffer.readBool()
            val configFileName = buffer.readString()
            val title = buffer.readString()
            val settingsLayerCollection = SettingsLayerCollection.read(ctx, buffer)
            // Each reactive member is rebuilt by its own companion, using the same value
            // marshaller the public constructor gives it. A mismatch here would decode values with
            // the wrong format.
            val _filteredEntries = RdOptionalProperty.read(ctx, buffer, __IntListSerializer)
            val _onlyShowChanged = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _previewFormatting = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _saveEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _save = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _saveToComments = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _saveTo = RdSignal.read(ctx, buffer, SettingsLayer)
            // `withId` stamps the id read at the start onto the new instance before it is
            // returned.
            return ConfigureFormattingRdModel(
                textControl,
                selectedRange,
                settings,
                shouldShowEditorConfigWarning,
                shouldShowEditorConfigSaveSuggestion,
                canSaveAsComments,
                presentSaveAsCommentAsLayer,
                showCheckBoxes,
                configFileName,
                title,
                settingsLayerCollection,
                _filteredEntries,
                _onlyShowChanged,
                _previewFormatting,
                _saveEnabled,
                _save,
                _saveToComments,
                _cancel,
                _saveTo
            ).withId(_id)
        }
        
        
        // Mirror of `read`. Every line here must keep the same position as its counterpart there.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ConfigureFormattingRdModel)  {
            value.rdid.write(buffer)
            // `writePolymorphic` records the runtime subtype of the text control, so
            // `readPolymorphic` can rebuild the same subtype on the other side.
            buffer.writeNullable(value.textControl) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeNullable(value.selectedRange) { v -> RdTextRange.write(ctx, buffer, v) }
            buffer.writeList(value.settings) { v -> CategoryGroup.write(ctx, buffer, v) }
            buffer.writeBool(value.shouldShowEditorConfigWarning)
            buffer.writeBool(value.shouldShowEditorConfigSaveSuggestion)
            buffer.writeBool(value.canSaveAsComments)
            buffer.writeBool(value.presentSaveAsCommentAsLayer)
            buffer.writeBool(value.showCheckBoxes)
            // Strings are non-null here, so an empty name or title is written as an empty string
            // rather than skipped.
            buffer.writeString(value.configFileName)
            buffer.writeString(value.title)
            SettingsLayerCollection.write(ctx, buffer, value.settingsLayerCollection)
            // The reactive members are handed to their own companions, which decide what of their
            // state goes on the wire.
            RdOptionalProperty.write(ctx, buffer, value._filteredEntries)
            RdOptionalProperty.write(ctx, buffer, value._onlyShowChanged)
            RdOptionalProperty.write(ctx, buffer, value._previewFormatting)
            RdOptionalProperty.write(ctx, buffer, value._saveEnabled)
            RdSignal.write(ctx, buffer, value._save)
            RdSignal.write(ctx, buffer, value._saveToComments)
            RdSignal.write(ctx, buffer, value._cancel)
            RdSignal.write(ctx, buffer, value._saveTo)
        }
    }
    //fields
    val filteredEntries: IOptProperty<List<Int>> get() = _filteredEntries
    /**
     * The public accessors expose the reactive members through their interfaces. The concrete
     * instances stay private, so only this class serializes and binds them.
     */
    val onlyShowChanged: IOptProperty<Boolean> get() = _onlyShowChanged
    val previewFormatting: IOptProperty<Boolean> get() = _previewFormatting
    val saveEnabled: IOptProperty<Boolean> get() = _saveEnabled
    val save: ISignal<Unit> get() = _save
    val saveToComments: ISignal<Unit> get() = _saveToComments
    val cancel: ISignal<Unit> get() = _cancel
    val saveTo: ISignal<SettingsLayer> get() = _saveTo
    //initializer
    init {
        // All four optional properties get `optimizeNested` before anything else. Kotlin runs init
        // blocks top to bottom, so this happens before they are registered below. The signals are
        // not given this flag.
        _filteredEntries.optimizeNested = true
        _onlyShowChanged.optimizeNested = true
        _previewFormatting.optimizeNested = true
        _saveEnabled.optimizeNested = true
    }
    
    init {
        // Only these ten members are bound with the model, under the names given here, which drop
        // the underscore. `textControl`, `selectedRange`, the flags and the strings are plain
        // values and take no part in binding.
        bindableChildren.add("settings" to settings)
        bindableChildren.add("settingsLayerCollection" to settingsLayerCollection)
        bindableChildren.add("filteredEntries" to _filteredEntries)
        bindableChildren.add("onlyShowChanged" to _onlyShowChanged)
        bindableChildren.add("previewFormatting" to _previewFormatting)
        bindableChildren.add("saveEnabled" to _saveEnabled)
        bindableChildren.add("save" to _save)
        bindableChildren.add("saveToComments" to _saveToComments)
        bindableChildren.add("cancel" to _cancel)
        bindableChildren.add("saveTo" to _saveTo)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Output looks like `ConfigureFormattingRdModel (`, then one indented `name = value` line
        // per member, in marshaller order, then `)`.
        printer.println("ConfigureFormattingRdModel (")
        printer.indent {
            // Nullable members print through the `print` extension, so a missing text control or
            // range still produces its line.
            print("textControl = "); textControl.print(printer); println()
            print("selectedRange = "); selectedRange.print(printer); println()
            print("settings = "); settings.print(printer); println()
            print("shouldShowEditorConfigWarning = "); shouldShowEditorConfigWarning.print(printer); println()
            print("shouldShowEditorConfigSaveSuggestion = "); shouldShowEditorConfigSaveSuggestion.print(printer); println()
            print("canSaveAsComments = "); canSaveAsComments.print(printer); println()
            print("presentSaveAsCommentAsLayer = "); presentSaveAsCommentAsLayer.print(printer); println()
            print("showCheckBoxes = "); showCheckBoxes.print(printer); println()
            print("configFileName = "); configFileName.print(printer); println()
            print("title = "); title.print(printer); println()
            print("settingsLayerCollection = "); settingsLayerCollection.print(printer); println()
            // Reactive members print under their public names, matching the names used in
            // `bindableChildren`.
            print("filteredEntries = "); _filteredEntries.print(printer); println()
            print("onlyShowChanged = "); _onlyShowChanged.print(printer); println()
            print("previewFormatting = "); _previewFormatting.print(printer); println()
            print("saveEnabled = "); _saveEnabled.print(printer); println()
            print("save = "); _save.print(printer); println()
            print("saveToComments = "); _saveToComments.print(printer); println()
            print("cancel = "); _cancel.print(printer); println()
            print("saveTo = "); _saveTo.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ConfigureFormattingRdModel   {
        // The nullable references, flags and strings are passed unchanged. The category groups,
        // the layer collection and every property and signal are deep-cloned polymorphically. No
        // `withId` is applied, so the clone does not carry this model's id.
        return ConfigureFormattingRdModel(
            textControl,
            selectedRange,
            settings.deepClonePolymorphic(),
            shouldShowEditorConfigWarning,
            shouldShowEditorConfigSaveSuggestion,
            canSaveAsComments,
            presentSaveAsCommentAsLayer,
            showCheckBoxes,
            configFileName,
            title,
            settingsLayerCollection.deepClonePolymorphic(),
            _filteredEntries.deepClonePolymorphic(),
            _onlyShowChanged.deepClonePolymorphic(),
            _previewFormatting.deepClonePolymorphic(),
            _saveEnabled.deepClonePolymorphic(),
            _save.deepClonePolymorphic(),
            _saveToComments.deepClonePolymorphic(),
            _cancel.deepClonePolymorphic(),
            _saveTo.deepClonePolymorphic()
        )
    }
}
