/*
 * Pairs a file's integer id with its list of issues and moves that pair across the protocol. The
 * int goes first, then the list through Issue's marshaller.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import kotlin.reflect.KClass

/** The issues the backend found in one file, by its project model id. */
data class FileIssues(val file: Int, val issues: List<Issue>) {
  companion object : IMarshaller<FileIssues> {
    override val _type: KClass<FileIssues> = FileIssues::class
    override val id: RdId get() = RdId(-2386428946399741458L)

    /**
     * Kotlin evaluates arguments left to right, so the int is read before the list, matching the
     * order write uses.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileIssues =
      FileIssues(buffer.readInt(), buffer.readList { Issue.read(ctx, buffer) })

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileIssues) {
      buffer.writeInt(value.file)
      buffer.writeList(value.issues) { Issue.write(ctx, buffer, it) }
    }
  }
}
