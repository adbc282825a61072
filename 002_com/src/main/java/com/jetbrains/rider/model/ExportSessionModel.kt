/*
 * Extends SessionModel with a layer id and a call that sends a list of strings and returns a
 * string, next to the settings-category call held by the base class. The public constructor
 * creates both calls with their marshallers, while the private one reuses calls supplied by read
 * and deepClone. The marshaller writes the rd id, the inherited call, the layer id and then the
 * own call, and read consumes them in that order, restoring the id with withId.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class ExportSessionModel private constructor(
    val layerId: String,
    private val _writeToTempFile: RdCall<List<String>, String>,
    _getAvailableSettingsCategory: RdCall<Unit, List<SettingsCategory>>
) : SessionModel(_getAvailableSettingsCategory)
 {
    val writeToTempFile: RdCall<List<String>, String> get() = _writeToTempFile
    
    init {
        // Registers the own call in bindableChildren under the name "writeToTempFile"; a new call
        // field needs the same step to be counted among the model's children.
        bindableChildren.add("writeToTempFile" to _writeToTempFile)
    }
    
    constructor(
        layerId: String
    ) : this(
        layerId,
        RdCall<List<String>, String>(__StringListSerializer, FrameworkMarshallers.String),
        RdCall<Unit, List<SettingsCategory>>(FrameworkMarshallers.Void, __SettingsCategoryListSerializer)
    )
    
    //companion
    
    companion object : IMarshaller<ExportSessionModel> {
        override val _type: KClass<ExportSessionModel> = ExportSessionModel::class
        override val id: RdId get() = RdId(6145461133388164474L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExportSessionModel  {
            // The id is read first, matching write, and reapplied with withId so the rebuilt model
            // keeps the identity it was written with.
            val _id = RdId.read(buffer)
            val _getAvailableSettingsCategory = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, __SettingsCategoryListSerializer)
            val layerId = buffer.readString()
            val _writeToTempFile = RdCall.read(ctx, buffer, __StringListSerializer, FrameworkMarshallers.String)
            // The cast is needed because withId is typed on the base type rather than on
            // ExportSessionModel.
            return ExportSessionModel(layerId, _writeToTempFile, _getAvailableSettingsCategory).withId(_id) as ExportSessionModel
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExportSessionModel)  {
            value.rdid.write(buffer)
            // The inherited call is written before layerId, and read depends on exactly this
            // order.
            RdCall.write(ctx, buffer, value._getAvailableSettingsCategory)
            buffer.writeString(value.layerId)
            RdCall.write(ctx, buffer, value._writeToTempFile)
        }
        
        
        // List marshallers built once on the companion and shared by the public constructor and
        // read, so both use the same element encoding.
        private val __StringListSerializer = FrameworkMarshallers.String.list()
        private val __SettingsCategoryListSerializer = SettingsCategory.list()
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExportSessionModel (")
        printer.indent {
            print("layerId = "); layerId.print(printer); println()
            print("writeToTempFile = "); _writeToTempFile.print(printer); println()
            print("getAvailableSettingsCategory = "); _getAvailableSettingsCategory.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ExportSessionModel   {
        // Keeps layerId and clones each call with deepClonePolymorphic; no withId call is made
        // here, so the clone does not carry over this model's id.
        return ExportSessionModel(
            layerId,
            _writeToTempFile.deepClonePolymorphic(),
            _getAvailableSettingsCategory.deepClonePolymorphic()
        )
    }
}
