/*
 * Lists the project files whose nontrivial indexed states include the trigram index, sorted by
 * path. It runs inside a blocking, cancellable progress task. Every indexable-files provider of
 * the project is iterated, matching files are collected into a path-ordered set, and the paths are
 * then written under one header.
 */
package com.jetbrains.rider.internal.dump

import com.intellij.find.ngrams.TrigramIndex
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileWithId
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileBasedIndexImpl
import com.intellij.util.indexing.IndexingStamp
import com.intellij.util.indexing.roots.IndexableFilesDeduplicateFilter
import com.jetbrains.rd.platform.internal.DumpAction
import com.jetbrains.rd.platform.util.getApplicationEx
import java.util.SortedSet

internal class DumpIdeaIndexAction : DumpAction("IDEA Index") {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        // The true argument makes the modal progress cancellable, and the call blocks until the
        // lambda returns.
        getApplicationEx().runProcessWithProgressSynchronously({
            val pi = ProgressManager.getInstance().progressIndicator
            // The progress is indeterminate because the number of files is not known before
            // iteration.
            pi.isIndeterminate = true
            dump(project) { writer ->
                val filesForTrigramIndex: SortedSet<VirtualFile> = sortedSetOf(Comparator { o1, o2 -> o1.path.compareTo(o2.path) })
                val instance = FileBasedIndex.getInstance() as FileBasedIndexImpl
                for (provider in instance.getIndexableFilesProviders(project)) {
                    provider.iterateFiles(
                        project,
                        { file ->
                            val states = IndexingStamp.getNontrivialFileIndexedStates((file as VirtualFileWithId).id)
                            // Files indexed by other indexes but not the trigram index are
                            // ignored.
                            if (states.contains(TrigramIndex.INDEX_ID)) {
                                filesForTrigramIndex.add(file)
                            }
                            // Returning true tells the provider to keep iterating.
                            true
                        },
                        IndexableFilesDeduplicateFilter.create())
                }
                writer.appendLine("=== Trigram Index ===")
                filesForTrigramIndex.forEach { writer.appendLine(it.path) }
            }
        }, "Dumping IDEA Indexes...", true, project)
    }
}
