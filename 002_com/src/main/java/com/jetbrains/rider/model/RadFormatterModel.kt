/*
 * Exposes three asynchronous calls of the C++ formatter as a per-solution protocol extension. One
 * call returns the code style as text, one formats a string range and may answer null, and one
 * formats a backend-known document range. The companion registers the two range types with the
 * serializers and supplies the hash the extension reports.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution

/**
 * The backend's formatter model of the C++ language engine: the code style as .clang-format text, and the formatting of
 * a text sent by value or of a document the backend knows.
 */
class RadFormatterModel private constructor(
    private val _exportClangFormat: RdCall<Unit, String>,
    private val _doFormatText: RdCall<RadStringRange, String?>,
    private val _doFormatDocument: RdCall<RadDocumentRange, Unit>
) : RdExtBase() {
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers) {
            serializers.register(RadStringRange)
            serializers.register(RadDocumentRange)
        }

        const val serializationHash = -6177207683862131342L
    }
    override val serializersOwner: ISerializersOwner get() = RadFormatterModel
    override val serializationHash: Long get() = RadFormatterModel.serializationHash

    val exportClangFormat: RdCall<Unit, String> get() = _exportClangFormat
    val doFormatText: RdCall<RadStringRange, String?> get() = _doFormatText
    val doFormatDocument: RdCall<RadDocumentRange, Unit> get() = _doFormatDocument

    init {
        // The async flags are set before the calls join bindableChildren, so each call is already
        // async when the extension binds.
        _exportClangFormat.async = true
        _doFormatText.async = true
        _doFormatDocument.async = true
        bindableChildren.add("exportClangFormat" to _exportClangFormat)
        bindableChildren.add("doFormatText" to _doFormatText)
        bindableChildren.add("doFormatDocument" to _doFormatDocument)
    }

    /**
     * The marshallers here fix the call signatures. Export takes Void and returns String, text
     * formatting takes RadStringRange and returns a nullable String, and document formatting takes
     * RadDocumentRange and returns Void.
     */
    constructor() : this(
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall(RadStringRange, FrameworkMarshallers.String.nullable()),
        RdCall(RadDocumentRange, FrameworkMarshallers.Void)
    )

    /**
     * Copies each call polymorphically into a new instance through the private constructor.
     */
    override fun deepClone(): RadFormatterModel =
        RadFormatterModel(_exportClangFormat.deepClonePolymorphic(), _doFormatText.deepClonePolymorphic(), _doFormatDocument.deepClonePolymorphic())
}

val Solution.radFormatterModel: RadFormatterModel
    get() = getOrCreateExtension("radFormatterModel", ::RadFormatterModel)
