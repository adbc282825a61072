/*
 * Carries a file rename request: the files to rename and the text usages to rewrite with them.
 * Each list is written as a list of its element's own serializer, files first, and read back in
 * that same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList

/** The backend's rename of files, with the text occurrences the user kept to rename too. */
data class RadRenameFilesInfo(val filesToRename: List<RadFileInfo>, val nonCodeUsages: List<RadTextUsageInfo>) {
  companion object : ISerializer<RadRenameFilesInfo> {
    /**
     * The file list is read before the usage list because constructor arguments are evaluated left
     * to right. Swapping the two in write would break the pairing.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
      RadRenameFilesInfo(buffer.readList { RadFileInfo.read(ctx, buffer) }, buffer.readList { RadTextUsageInfo.read(ctx, buffer) })
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadRenameFilesInfo) {
      buffer.writeList(value.filesToRename) { RadFileInfo.write(ctx, buffer, it) }
      buffer.writeList(value.nonCodeUsages) { RadTextUsageInfo.write(ctx, buffer, it) }
    }
  }
}
