/*
 * Defines a refactoring wizard page as a reactive UI model whose state can be sent between two
 * processes. BeRefactoringsPage adds a content control, an optional page description, an
 * isPrepared flag and a loaded signal to the inherited AbstractPage state. The companion object
 * serializes it: write emits the id, then the inherited fields, then the page's own fields, and
 * read must consume them in exactly that order. The init blocks register the page's own parts as
 * bindable children, and print and deepClone walk the same parts as the constructor.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The private primary constructor takes every reactive part ready-made, so that read and deepClone
 * can pass in deserialized or cloned instances. All other callers go through the public
 * constructor below.
 */
class BeRefactoringsPage private constructor(
    val content: com.jetbrains.ide.model.uiautomation.BeControl,
    val pageDescription: com.jetbrains.ide.model.uiautomation.BeAbstractText?,
    private val _isPrepared: RdProperty<Boolean>,
    private val _loaded: RdSignal<Unit>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _enabled: RdProperty<Boolean>,
    _controlId: RdProperty<String>,
    _uniqueId: RdOptionalProperty<Int>,
    _dataId: RdOptionalProperty<Int>,
    _focusable: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<String?>,
    _focus: RdSignal<Unit>,
    _visible: RdOptionalProperty<ControlVisibility>
) : AbstractPage(
    title,
    description,
    _continueEnabled,
    _enabled,
    _controlId,
    _uniqueId,
    _dataId,
    _focusable,
    _tooltip,
    _focus,
    _visible
) {
    /**
     * Creates fresh reactive parts with these defaults: isPrepared false, enabled true, controlId
     * "", tooltip null. The optional properties (continueEnabled, uniqueId, dataId, focusable,
     * visible) start with no value, and the two signals are new.
     */
    constructor(
        content: com.jetbrains.ide.model.uiautomation.BeControl,
        pageDescription: com.jetbrains.ide.model.uiautomation.BeAbstractText?,
        title: String,
        description: String
    ) : this(
        content,
        pageDescription,
        com.jetbrains.rd.framework.impl.RdProperty(false, FrameworkMarshallers.Bool),
        com.jetbrains.rd.framework.impl.RdSignal(FrameworkMarshallers.Void),
        title,
        description,
        com.jetbrains.rd.framework.impl.RdOptionalProperty(FrameworkMarshallers.Bool),
        com.jetbrains.rd.framework.impl.RdProperty(true, FrameworkMarshallers.Bool),
        com.jetbrains.rd.framework.impl.RdProperty("", __StringSerializer),
        com.jetbrains.rd.framework.impl.RdOptionalProperty(FrameworkMarshallers.Int),
        com.jetbrains.rd.framework.impl.RdOptionalProperty(FrameworkMarshallers.Int),
        com.jetbrains.rd.framework.impl.RdOptionalProperty(FrameworkMarshallers.Bool),
        com.jetbrains.rd.framework.impl.RdProperty<String?>(null, __StringNullableSerializer),
        com.jetbrains.rd.framework.impl.RdSignal(FrameworkMarshallers.Void),
        com.jetbrains.rd.framework.impl.RdOptionalProperty(ControlVisibility.marshaller)
    )

    //companion

    companion object : IMarshaller<BeRefactoringsPage> {
        override val _type: KClass<BeRefactoringsPage> = BeRefactoringsPage::class
        // This fixed id identifies the type in the polymorphic serializer registry. The getter
        // builds a new RdId on each access, but the value stays the same.
        override val id: com.jetbrains.rd.framework.RdId get() = com.jetbrains.rd.framework.RdId(-3572584264123824616)

        private val __StringSerializer = FrameworkMarshallers.String
        // The tooltip is the only nullable string field, so it is the only one that needs this
        // wrapper around the plain string marshaller.
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeRefactoringsPage  {
            // Each read below must match the write at the same position. Reordering, adding or
            // removing a field on only one side makes every later field decode from the wrong
            // bytes.
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _enabled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdProperty.read(ctx, buffer, __StringSerializer)
            val _uniqueId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _dataId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _focusable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _focus = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // The concrete BeControl subtype is chosen at runtime from the type information
            // written by writePolymorphic. A subtype that is not registered in ctx.serializers
            // cannot be read.
            val content = ctx.serializers.readPolymorphic<com.jetbrains.ide.model.uiautomation.BeControl>(ctx, buffer, com.jetbrains.ide.model.uiautomation.BeControl)
            // A presence marker comes first, and the polymorphic value follows it only when
            // present. Otherwise pageDescription becomes null.
            val pageDescription = buffer.readNullable { ctx.serializers.readPolymorphic<com.jetbrains.ide.model.uiautomation.BeAbstractText>(ctx, buffer, com.jetbrains.ide.model.uiautomation.BeAbstractText) }
            val _isPrepared = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _loaded = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId gives the new page the id read first, so both sides refer to the same object.
            // The cast narrows the result back to BeRefactoringsPage.
            return BeRefactoringsPage(content, pageDescription, _isPrepared, _loaded, title, description, _continueEnabled, _enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible).withId(_id) as BeRefactoringsPage
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeRefactoringsPage)  {
            // The id is written first because read expects it before any field.
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdProperty.write(ctx, buffer, value._enabled)
            RdProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._uniqueId)
            RdOptionalProperty.write(ctx, buffer, value._dataId)
            RdOptionalProperty.write(ctx, buffer, value._focusable)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdSignal.write(ctx, buffer, value._focus)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // The page's own fields come after all inherited ones. Read relies on that split, with
            // content first and then pageDescription, isPrepared and loaded.
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            // A null pageDescription writes only the absence marker. This matches readNullable in
            // read.
            buffer.writeNullable(value.pageDescription) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            RdProperty.write(ctx, buffer, value._isPrepared)
            RdSignal.write(ctx, buffer, value._loaded)
        }
        
        
        
    }
    //fields
    val isPrepared: IProperty<Boolean> get() = _isPrepared
    /**
     * Callers get the interface views. The RdProperty and RdSignal instances stay private so that
     * only this class and its companion reach their serialization-specific members.
     */
    val loaded: ISignal<Unit> get() = _loaded
    //initializer
    init {
        // This runs during construction, so the flag is in place before the page is ever bound.
        _isPrepared.optimizeNested = true
    }
    
    init {
        // Registering these parts lets them bind and unbind together with the page.
        // pageDescription is registered even when it is null. The names given here are the keys
        // under which the children are registered.
        bindableChildren.add("content" to content)
        bindableChildren.add("pageDescription" to pageDescription)
        bindableChildren.add("isPrepared" to _isPrepared)
        bindableChildren.add("loaded" to _loaded)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Printing lists the page's own fields first and the inherited ones after, which is the
        // reverse of the serialization order. Only the printed output depends on this order.
        printer.println("BeRefactoringsPage (")
        printer.indent {
            print("content = "); content.print(printer); println()
            // When pageDescription is null, the print extension on the nullable value handles it.
            print("pageDescription = "); pageDescription.print(printer); println()
            print("isPrepared = "); _isPrepared.print(printer); println()
            print("loaded = "); _loaded.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("uniqueId = "); _uniqueId.print(printer); println()
            print("dataId = "); _dataId.print(printer); println()
            print("focusable = "); _focusable.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
            print("focus = "); _focus.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BeRefactoringsPage   {
        // Every reactive part is cloned separately, so the copy shares no properties or signals
        // with this page. title and description are immutable strings and are passed through
        // unchanged. Because withId is not called here, the clone does not take on this page's id.
        return BeRefactoringsPage(
            content.deepClonePolymorphic(),
            pageDescription.deepClonePolymorphic(),
            _isPrepared.deepClonePolymorphic(),
            _loaded.deepClonePolymorphic(),
            title,
            description,
            _continueEnabled.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _controlId.deepClonePolymorphic(),
            _uniqueId.deepClonePolymorphic(),
            _dataId.deepClonePolymorphic(),
            _focusable.deepClonePolymorphic(),
            _tooltip.deepClonePolymorphic(),
            _focus.deepClonePolymorphic(),
            _visible.deepClonePolymorphic()
        )
    }
}
