package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution

/**
 * The backend's formatter model of the C++ language engine: the code style as .clang-format text.
 */
class RadFormatterModel private constructor(
    private val _exportClangFormat: RdCall<Unit, String>
) : RdExtBase() {
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers) {
        }

        const val serializationHash = -6177207683862131342L
    }
    override val serializersOwner: ISerializersOwner get() = RadFormatterModel
    override val serializationHash: Long get() = RadFormatterModel.serializationHash

    val exportClangFormat: RdCall<Unit, String> get() = _exportClangFormat

    init {
        _exportClangFormat.async = true
        bindableChildren.add("exportClangFormat" to _exportClangFormat)
    }

    constructor() : this(RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.String))

    override fun deepClone(): RadFormatterModel = RadFormatterModel(_exportClangFormat.deepClonePolymorphic())
}

val Solution.radFormatterModel: RadFormatterModel
    get() = getOrCreateExtension("radFormatterModel", ::RadFormatterModel)
