// Stand-in for the rd platform's helpers of document ids: their text in logs, and whether a file's document is on the
// local file system.
@file:JvmName("DocumentIdsKt")
package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rd.util.string.printToString

fun RdDocumentId.toDebugString(): String = printToString()

/** The id's text made fit for a logger's category name. */
fun RdDocumentId.createLogCategory(): String = toDebugString().replace(Regex("[^A-Za-z0-9_.]"), "_")

fun RdFileDocumentId.isLocalFile(): Boolean = protocol == "file"

/** The id of a document read from the file at [path] on the file system of [protocol]. */
fun createDocumentId(path: String, protocol: String): RdFileDocumentId = RdFileDocumentId(path, protocol)

/** The id of this file's document. */
fun com.intellij.openapi.vfs.VirtualFile.createDocumentId(): RdFileDocumentId = createDocumentId(path, fileSystem.protocol)

/** The id of the document of the local file at this path. */
fun String.createDocumentId(): RdFileDocumentId = createDocumentId(this, "file")
