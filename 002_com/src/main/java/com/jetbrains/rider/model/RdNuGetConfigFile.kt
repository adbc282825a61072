/*
 * Represents one NuGet configuration file as a bindable model value and turns it into bytes and
 * back through its companion marshaller. The companion's read and write walk the same field order.
 * They start with the instance's RdId, then the nullable path, the two strings, the consent, the
 * feed and fallback-folder lists, and finally the two path properties. Nested values are handled
 * by their own companion read and write. print renders every field for debugging, and deepClone
 * rebuilds the object from the current field values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdNuGetConfigFile (
    val configFilePath: String?,
    val displayName: String,
    val detailedInfoHeader: String,
    val restoreConsent: RdNuGetRestoreConsent,
    val feeds: List<RdNuGetFeedDetails>,
    val fallbackFolders: List<String>,
    val globalPackagesFolder: RdNuGetConfigPathProperty,
    val repositoryPath: RdNuGetConfigPathProperty
) : RdBindableBase() {
    
    /**
     * read and write must keep an identical field order; adding or moving a field in one without
     * the other shifts every later value in the buffer.
     */
    companion object : IMarshaller<RdNuGetConfigFile> {
        override val _type: KClass<RdNuGetConfigFile> = RdNuGetConfigFile::class
        /**
         * The getter builds a new RdId from the same constant on each call, so every call yields
         * an equal id.
         */
        override val id: RdId get() = RdId(-4711901098269968152)
        
        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigFile {
            // The id is read first because write emits value.rdid before any field, and it is
            // attached to the new object through withId on return.
            val _id = RdId.read(buffer)
            // A null path written by writeNullable comes back here as null rather than as a
            // string.
            val configFilePath = buffer.readNullable { buffer.readString() }
            val displayName = buffer.readString()
            val detailedInfoHeader = buffer.readString()
            val restoreConsent = RdNuGetRestoreConsent.read(ctx, buffer)
            // Each element is read by the nested marshaller, so RdNuGetFeedDetails defines the
            // element layout.
            val feeds = buffer.readList { RdNuGetFeedDetails.read(ctx, buffer) }
            val fallbackFolders = buffer.readList { buffer.readString() }
            val globalPackagesFolder = RdNuGetConfigPathProperty.read(ctx, buffer)
            val repositoryPath = RdNuGetConfigPathProperty.read(ctx, buffer)
            return RdNuGetConfigFile(configFilePath, displayName, detailedInfoHeader, restoreConsent, feeds, fallbackFolders, globalPackagesFolder, repositoryPath).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigFile) {
            value.rdid.write(buffer)
            buffer.writeNullable(value.configFilePath) { buffer.writeString(it) }
            buffer.writeString(value.displayName)
            buffer.writeString(value.detailedInfoHeader)
            RdNuGetRestoreConsent.write(ctx, buffer, value.restoreConsent)
            buffer.writeList(value.feeds) { v -> RdNuGetFeedDetails.write(ctx, buffer, v) }
            buffer.writeList(value.fallbackFolders) { v -> buffer.writeString(v) }
            RdNuGetConfigPathProperty.write(ctx, buffer, value.globalPackagesFolder)
            RdNuGetConfigPathProperty.write(ctx, buffer, value.repositoryPath)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetConfigFile (")
        printer.indent {
            print("configFilePath = "); configFilePath.print(printer); println()
            print("displayName = "); displayName.print(printer); println()
            print("detailedInfoHeader = "); detailedInfoHeader.print(printer); println()
            print("restoreConsent = "); restoreConsent.print(printer); println()
            print("feeds = "); feeds.print(printer); println()
            print("fallbackFolders = "); fallbackFolders.print(printer); println()
            print("globalPackagesFolder = "); globalPackagesFolder.print(printer); println()
            print("repositoryPath = "); repositoryPath.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdNuGetConfigFile   {
        // Passes the existing field references into a new instance, so the lists and nested
        // objects are shared with the source rather than copied.
        return RdNuGetConfigFile(
            configFilePath,
            displayName,
            detailedInfoHeader,
            restoreConsent,
            feeds,
            fallbackFolders,
            globalPackagesFolder,
            repositoryPath
        )
    }
}
