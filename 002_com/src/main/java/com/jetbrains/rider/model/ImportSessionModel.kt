/*
 * Describes a settings-import session for an external file, with a remote writeToLayer call that
 * sends a list of strings and gets a Boolean back. It also carries a call that lists available
 * settings categories, which it passes to SessionModel. The companion marshaller writes the id,
 * the inherited call, the file path and writeToLayer in that order, and read consumes them in the
 * same sequence before restoring the id with withId. The public constructor builds new calls with
 * the same serializers that read uses. The init block registers writeToLayer as a bindable child.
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

class ImportSessionModel private constructor(
    val externalFile: String,
    val writeToLayer: RdCall<List<String>, Boolean>,
    _getAvailableSettingsCategory: RdCall<Unit, List<SettingsCategory>>
) : SessionModel(_getAvailableSettingsCategory)
{
    //companion
    
    companion object : IMarshaller<ImportSessionModel> {
        override val _type: KClass<ImportSessionModel> = ImportSessionModel::class
        override val id: RdId get() = RdId(-1816765209766974485)
        
        /**
         * The suppression covers the cast on the withId result, which is typed as the base class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ImportSessionModel  {
            val _id = RdId.read(buffer)
            // The inherited call is read before the subclass fields because write emits it first
            // at the matching step.
            val _getAvailableSettingsCategory = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, __SettingsCategoryListSerializer)
            val externalFile = buffer.readString()
            val writeToLayer = RdCall.read(ctx, buffer, __StringListSerializer, FrameworkMarshallers.Bool)
            // withId reattaches the id that was read first, so the rebuilt model keeps the
            // identity the writer had.
            return ImportSessionModel(externalFile, writeToLayer, _getAvailableSettingsCategory).withId(_id) as ImportSessionModel
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ImportSessionModel)  {
            value.rdid.write(buffer)
            RdCall.write(ctx, buffer, value._getAvailableSettingsCategory)
            buffer.writeString(value.externalFile)
            RdCall.write(ctx, buffer, value.writeToLayer)
        }
        
        
        /**
         * These list marshallers are shared by read and by the public constructor, so locally
         * built calls and deserialized calls use the same payload format.
         */
        private val __StringListSerializer = FrameworkMarshallers.String.list()
        private val __SettingsCategoryListSerializer = SettingsCategory.list()
        
    }
    
    init{
        // Only writeToLayer is added here, because the category call is handed to SessionModel
        // instead.
        bindableChildren.add("writeToLayer" to writeToLayer)
    }
    
    
    //constructor
    constructor(externalFile: String) : this(
        externalFile,
        RdCall(__StringListSerializer, FrameworkMarshallers.Bool),
        RdCall(FrameworkMarshallers.Void, __SettingsCategoryListSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ImportSessionModel (")
        printer.indent {
            print("externalFile = "); externalFile.print(printer); println()
            print("writeToLayer = "); writeToLayer.print(printer); println()
            print("getAvailableSettingsCategory = "); _getAvailableSettingsCategory.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ImportSessionModel   {
        // externalFile is reused and each call is cloned polymorphically, and no id is assigned to
        // the copy here.
        return ImportSessionModel(
            externalFile,
            writeToLayer.deepClonePolymorphic(),
            _getAvailableSettingsCategory.deepClonePolymorphic()
        )
    }
}
