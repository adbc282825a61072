/*
 * Carries a rename's usage-collection request as a value: the list of files, each written through
 * RadFileInfo's serializer, then the flag for non-code usages, read back in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList

/** The backend's request for the frontend's usages of files it is about to rename. */
data class RadCollectUsagesInfo(val filesToRename: List<RadFileInfo>, val searchNonCodeUsages: Boolean) {
  companion object : ISerializer<RadCollectUsagesInfo> {
    /**
     * The list's elements are read before the Boolean, matching write; an empty file list still
     * round-trips.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
      RadCollectUsagesInfo(buffer.readList { RadFileInfo.read(ctx, buffer) }, buffer.readBoolean())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadCollectUsagesInfo) {
      buffer.writeList(value.filesToRename) { RadFileInfo.write(ctx, buffer, it) }
      buffer.writeBoolean(value.searchNonCodeUsages)
    }
  }
}
