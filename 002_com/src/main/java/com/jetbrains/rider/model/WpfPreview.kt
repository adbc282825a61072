/*
 * Describes one WPF preview for the rd protocol. The document id, file path and presentable name
 * are fixed at construction. A click signal, markup-error flag, preview image, status,
 * highlighting rectangle and a zoom map keyed by text control are reactive children. The companion
 * marshaller writes the object's rd id, then these members in a fixed order, and read consumes
 * that same order and restores the id with withId. The public constructor creates fresh empty
 * children, while read and deepClone use the private constructor. Two init blocks set
 * optimizeNested on four children and register all six under names as bindableChildren.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class WpfPreview private constructor(
    private val _click: RdSignal<PreviewPoint>,
    id: RdDocumentId,
    val filePath: String,
    val presentableName: String,
    private val _hasMarkupErrors: RdOptionalProperty<Boolean>,
    private val _previewImage: RdProperty<WpfPreviewImage?>,
    private val _status: RdOptionalProperty<WpfPreviewState>,
    private val _highlightingRect: RdOptionalProperty<PreviewHighlightingRect>,
    private val _textControlsZoomFactors: RdMap<TextControlId, Double>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<WpfPreview> {
        override val _type: KClass<WpfPreview> = WpfPreview::class
        override val id: RdId get() = RdId(17971589024359118)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): WpfPreview  {
            // The rd id comes first so the rebuilt preview keeps the identity it had on the
            // writing side; withId attaches it once the object exists.
            val _id = RdId.read(buffer)
            val click = RdSignal.read(ctx, buffer, PreviewPoint)
            // The document id is read polymorphically through the context's serializer registry,
            // so its concrete subtype comes from the stream; the as-cast throws if the decoded
            // value is not an RdDocumentId.
            val id = ctx.serializers.readPolymorphic(ctx, buffer, RdDocumentId) as RdDocumentId
            val filePath = buffer.readString()
            val presentableName = buffer.readString()
            val hasMarkupErrors = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // previewImage is a plain RdProperty whose value may be null, so it needs the nullable
            // wrapper, unlike the optional properties, which can simply hold no value.
            val previewImage = RdProperty.read(ctx, buffer, __WpfPreviewImageNullableSerializer)
            // WpfPreviewState and TextControlId are marshalled through AbstractPolymorphic, so the
            // concrete subtype travels with each value; the zoom factors themselves are plain
            // doubles.
            val status = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(WpfPreviewState))
            val highlightingRect = RdOptionalProperty.read(ctx, buffer, PreviewHighlightingRect)
            val textControlsZoomFactors = RdMap.read(ctx, buffer, AbstractPolymorphic(TextControlId), FrameworkMarshallers.Double)
            return WpfPreview(click, id, filePath, presentableName, hasMarkupErrors, previewImage, status, highlightingRect, textControlsZoomFactors).withId(_id) as WpfPreview
        }
        
        /**
         * Must mirror read exactly: rd id, click, document id, the two strings, then the four
         * properties and finally the map.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: WpfPreview)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._click)
            ctx.serializers.writePolymorphic(ctx, buffer, value.id)
            buffer.writeString(value.filePath)
            buffer.writeString(value.presentableName)
            RdOptionalProperty.write(ctx, buffer, value._hasMarkupErrors)
            RdProperty.write(ctx, buffer, value._previewImage)
            RdOptionalProperty.write(ctx, buffer, value._status)
            RdOptionalProperty.write(ctx, buffer, value._highlightingRect)
            RdMap.write(ctx, buffer, value._textControlsZoomFactors)
        }
         
        /**
         * One nullable serializer instance is shared by read and by the public constructor, so
         * both build previewImage the same way.
         */
        private val __WpfPreviewImageNullableSerializer =   WpfPreviewImage.nullable()
        
    }
    //fields
    val click : ISignal<PreviewPoint> get() = _click
    /**
     * Unlike the reactive members, the id is a plain value, so deepClone passes it on rather than
     * cloning it.
     */
    val id : RdDocumentId = id
    val hasMarkupErrors : IOptProperty<Boolean> get() = _hasMarkupErrors
    val previewImage : IProperty<WpfPreviewImage?> get() = _previewImage
    val status : IOptProperty<WpfPreviewState> get() = _status
    val highlightingRect : IOptProperty<PreviewHighlightingRect> get() = _highlightingRect
    val textControlsZoomFactors : IMutableViewableMap<TextControlId, Double> get() = _textControlsZoomFactors
    //initializer
    init {
        // _status and _click are left at the framework default here; only these four children get
        // optimizeNested.
        _hasMarkupErrors.optimizeNested = true
        _previewImage.optimizeNested = true
        _highlightingRect.optimizeNested = true
        _textControlsZoomFactors.optimizeNested = true
    }
    
    init {
        // Registering each child under a string key makes it part of this bindable object, so the
        // children bind together with the preview; the keys match the labels used by print.
        bindableChildren.add("click" to _click)
        bindableChildren.add("hasMarkupErrors" to _hasMarkupErrors)
        bindableChildren.add("previewImage" to _previewImage)
        bindableChildren.add("status" to _status)
        bindableChildren.add("highlightingRect" to _highlightingRect)
        bindableChildren.add("textControlsZoomFactors" to _textControlsZoomFactors)
    }
    
    //secondary constructor
    constructor(id: RdDocumentId, filePath: String, presentableName: String) : this(
        RdSignal(PreviewPoint),
        id,
        filePath,
        presentableName,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty(null, __WpfPreviewImageNullableSerializer),
        RdOptionalProperty(AbstractPolymorphic(WpfPreviewState)),
        RdOptionalProperty(PreviewHighlightingRect),
        RdMap(AbstractPolymorphic(TextControlId), FrameworkMarshallers.Double)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("WpfPreview (")
        run {
            printer.indent {
                // Printing goes through the backing fields, so it shows each child's own state
                // rather than the read-only interface views.
                print("click = "); _click.print(printer); println()
                print("id = "); id.print(printer); println()
                print("filePath = "); filePath.print(printer); println()
                print("presentableName = "); presentableName.print(printer); println()
                print("hasMarkupErrors = "); _hasMarkupErrors.print(printer); println()
                print("previewImage = "); _previewImage.print(printer); println()
                print("status = "); _status.print(printer); println()
                print("highlightingRect = "); _highlightingRect.print(printer); println()
                print("textControlsZoomFactors = "); _textControlsZoomFactors.print(printer); println()
            }
        }
        printer.print(")")
    }
    //deepClone
    @Suppress("UNCHECKED_CAST")
    override fun deepClone(): WpfPreview   {
        // Every reactive child is deep-cloned, while id, filePath and presentableName are reused
        // as is; no rd id is set on the copy here, unlike the object built in read.
        return WpfPreview(
            _click.deepClonePolymorphic(),
            id,
            filePath,
            presentableName,
            _hasMarkupErrors.deepClonePolymorphic(),
            _previewImage.deepClonePolymorphic(),
            _status.deepClonePolymorphic(),
            _highlightingRect.deepClonePolymorphic(),
            _textControlsZoomFactors.deepClonePolymorphic()
        )
    }
}
