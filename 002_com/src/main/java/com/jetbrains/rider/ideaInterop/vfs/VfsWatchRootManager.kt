/*
 * Keeps LocalFileSystem watch roots in step with a queue of requested-file changes. Callers
 * register QueueItems on the EDT. update drains the queue and keeps a WatchRequestInfo per watched
 * root, recording which requested files share that root and whether any of them wants recursion.
 * While draining, it collects old requests to drop and new recursive and flat paths to add. A
 * single replaceWatchedRoots call then swaps them, and each returned request is stored on its
 * info, matched by root path. cleanup removes all stored requests; dump lists the roots, their
 * recursion and the internal-mode timing log.
 */
package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.platform.util.applicationOrNull
import com.jetbrains.rider.model.RdWatchRootInfo
import com.jetbrains.rider.util.idea.TimeLogger
import java.io.File
import kotlin.collections.ArrayDeque

class VfsWatchRootManager(private val localFileSystem: LocalFileSystem, private val filter: VfsWatchRootFilter?) {

    companion object {
        private val logger = Logger.getInstance(VfsWatchRootHost::class.java)
        private val eventLog = StringBuilder()
    }

    /**
     * requestedFiles maps each requested file to whether it asked for recursion. The root is
     * recursive if any entry is true, so {a.cs→false, sub→true} gives true. request stays null
     * until replaceWatchedRoots returns one for this root.
     */
    class WatchRequestInfo(val requestedFiles: HashMap<File, Boolean>, var request: LocalFileSystem.WatchRequest? = null) {
        val isRecursive: Boolean get() = requestedFiles.entries.any { it.value }
    }

    class QueueFileItem private constructor(val file: File, val isRecursive: Boolean) {

        companion object {
            /**
             * A directory is watched itself, with its own recursion flag. A plain file is watched
             * through its parent directory, non-recursively, so two files in one folder share one
             * root. Returns null when the file has no parent.
             */
            fun create(file: File, info: RdWatchRootInfo) =
                when {
                    info.isDirectory -> QueueFileItem(file, info.isRecursive)
                    else -> file.parentFile?.let { QueueFileItem(it, false) }
                }
        }
    }

    class QueueItem(val requestedFile: File, val old: QueueFileItem?, val new: QueueFileItem?)

    // File map to watch requests.
    // Multiple requests could be associated with one file
    // Watch request (usually) watch a file or a directory with children directories
    private val watchRequests = HashMap<File, WatchRequestInfo>()

    /**
     * Pending changes are consumed first-in first-out, so a later event for the same path is
     * applied after an earlier one.
     */
    private val queue = ArrayDeque<QueueItem>(20)

    fun register(queueItem: QueueItem) {
        applicationOrNull?.assertIsDispatchThread()
        queue.addLast(queueItem)
    }

    fun cleanup() {
        applicationOrNull?.assertIsDispatchThread()
        // mapNotNull skips infos whose request was never filled in.
        localFileSystem.removeWatchedRoots(watchRequests.entries.mapNotNull { it.value.request })
        queue.clear()
        watchRequests.clear()
    }

    fun update() {
        logger.trace("update(): start")

        applicationOrNull?.assertIsDispatchThread()

        // With an empty queue the file system is not called at all.
        if (queue.isEmpty()) {
            logger.trace("update(): return because queue.isEmpty")
            return
        }

        val timeLogger = TimeLogger()

        val oldWatchRequests = mutableListOf<LocalFileSystem.WatchRequest>()
        val recursiveRoots = mutableListOf<String>()
        val flatRoots = mutableListOf<String>()

        fun addWatchRoot(file: File, recursive: Boolean) {
            // A filtered path is not watched, but its WatchRequestInfo is still kept in
            // watchRequests.
            if (filter != null && !filter.shouldWatch(file)) return

            if (recursive) {
                recursiveRoots.add(file.path)
            } else {
                flatRoots.add(file.path)
            }
        }

        fun removeWatchRoot(request: LocalFileSystem.WatchRequest?) {

            // A request the file system has not returned yet has nothing to remove.
            if (request == null) return

            oldWatchRequests.add(request)
        }

        logger.trace("update(): Prepare watch requests / START")

        timeLogger.section("Prepare watch requests") {
            while (queue.isNotEmpty()) {

                val item = queue.removeFirst()

                val requestedFile = item.requestedFile
                val old = item.old
                val new = item.new

                // Undoes the old target by dropping this requested file from its root's info.
                if (old != null) {
                    val info = watchRequests[old.file]
                    if (info != null) {
                        val oldIsRecursive = info.isRecursive
                        info.requestedFiles.remove(requestedFile)

                        when {
                            // The last requester is gone. The path is also taken out of the
                            // pending add lists, in case an earlier item in this same update added
                            // it.
                            info.requestedFiles.isEmpty() -> {
                                removeWatchRoot(info.request)
                                recursiveRoots.remove(old.file.path)
                                flatRoots.remove(old.file.path)
                                watchRequests.remove(old.file)
                            }

                            // The recursion changed, for example because the only recursive
                            // requester left, so the request is replaced by one with the new flag.
                            oldIsRecursive != info.isRecursive -> {
                                removeWatchRoot(info.request)
                                addWatchRoot(old.file, info.isRecursive)
                            }

                            else -> {
                                // values are equal so doesn't make sense to replace watched roots
                            }
                        }
                    }
                }

                if (new != null) {
                    val info = watchRequests[new.file]
                    if (info != null) {
                        val oldIsRecursive = info.isRecursive
                        // The put overwrites any earlier flag for the same requested file.
                        info.requestedFiles[requestedFile] = new.isRecursive

                        when {
                            oldIsRecursive != info.isRecursive -> {
                                removeWatchRoot(info.request)
                                addWatchRoot(new.file, info.isRecursive)
                            }

                            else -> {
                                // values are equal so doesn't make sense to replace watched roots
                            }
                        }
                    } else {
                        // The first requester for this root creates its info, whose request stays
                        // null until the replacement below.
                        val newInfo = WatchRequestInfo(hashMapOf(requestedFile to new.isRecursive))
                        watchRequests[new.file] = newInfo
                        addWatchRoot(new.file, newInfo.isRecursive)
                    }
                }
            }
        }

        logger.trace("update(): Prepare watch requests / FINISH")

        logger.trace("update(): Replace watched roots in VFS / START")

        timeLogger.section("Replace watched roots in VFS") {
            // One batched call drops the old requests and adds the new roots. Null entries in the
            // result are skipped.
            val newWatchRequests = localFileSystem.replaceWatchedRoots(oldWatchRequests, recursiveRoots, flatRoots)

            for (request in newWatchRequests.filterNotNull()) {
                // Requests are matched back to infos by rootPath as a File. A request whose path
                // matches no key is not stored.
                watchRequests[File(request.rootPath)]?.let {
                    it.request = request
                }
            }
        }

        logger.trace("update(): Replace watched roots in VFS / FINISH")

        val message = timeLogger.complete("${recursiveRoots.size} recursive and ${flatRoots.size} flat roots updated")
        logger.trace(message)

        // The timing message is kept only in internal mode, and dump prints it.
        if (applicationOrNull?.isInternal == true) {
            eventLog.append(message).append('\n')
        }

        logger.trace("update(): finish")
    }

    fun dump(): String {

        val result = StringBuilder()

        result.append("External roots: ").append('\n')

        // Sorting by path keeps the output order stable between dumps.
        for ((path, request) in watchRequests.entries.sortedBy { it.key }) {
            result.append("$path Recursive: ${request.isRecursive}").append('\n')
        }

        result.append('\n')

        result.append("Log: ").append('\n')
        result.append(eventLog)

        return result.toString()
    }
}
