/*
 * Keeps an ordered index of inspection targets for each registered document, and restarts the code
 * analysis daemon for that document after its targets change. startForDocument must run first;
 * addOrUpdate and remove ignore unregistered documents. Each change schedules a debounced restart,
 * and getTargets queries the document's DocumentTargets by text range. When the registering
 * lifetime ends, the document's index and alarm are both dropped.
 */
package com.jetbrains.rider.spellChecker

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.Segment
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.SingleAlarm
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap

internal abstract class RiderFrontendInspectionTargetsService<TTarget : RiderFrontendInspectionTarget>(val project: Project) :
    LifetimedService() {

    private val myPerDocumentServices = ConcurrentHashMap<Document, DocumentTargets<TTarget>>()
    /**
     * Created lazily on the first change to a document, so its presence marks that targets have
     * been reported.
     */
    private val myPerDocumentAlarms = ConcurrentHashMap<Document, SingleAlarm>()
    private val myLogger = Logger.getInstance(RiderFrontendInspectionTargetsService::class.java)

    fun startForDocument(lifetime: Lifetime, document: Document) {
        // A document that is already registered keeps its first lifetime, and no extra cleanup is
        // added.
        if (myPerDocumentServices[document] == null) {
            lifetime.onTermination {
                myPerDocumentServices.remove(document)
                myPerDocumentAlarms.remove(document)
            }
            myPerDocumentServices.putIfAbsent(document, DocumentTargets(lifetime))
        }
    }

    fun addOrUpdate(document: Document, range: TTarget) {
        val service = myPerDocumentServices[document] ?: return
        service.add(range)
        scheduleDaemonRestart(document, service.lifetime)
    }

    fun remove(document: Document, id: Long) {
        val service = myPerDocumentServices[document] ?: return
        service.remove(id)
        scheduleDaemonRestart(document, service.lifetime)
    }

    fun getTargets(document: Document, range: TextRange): List<TTarget>? {
        // Returns null rather than an empty list until the first addOrUpdate or remove has created
        // this document's alarm.
        myPerDocumentAlarms[document] ?: return null
        return myPerDocumentServices[document]?.getAtRange(range)
    }

    private fun scheduleDaemonRestart(document: Document, lifetime: Lifetime) {
        myLogger.trace("Scheduling restart")
        // The alarm is disposed with a disposable nested in the document lifetime, so pending
        // restarts go away with it.
        val alarm = myPerDocumentAlarms.getOrPut(document) {
            SingleAlarm.pooledThreadSingleAlarm(500, lifetime.createNestedDisposable()) {
                application.runReadAction {
                    val psiDocumentManager = PsiDocumentManager.getInstance(project)
                    val psiFile = psiDocumentManager.getPsiFile(document) ?: return@runReadAction
                    myLogger.trace("Restarting daemon")
                    DaemonCodeAnalyzer.getInstance(project).restart(psiFile)
                    myLogger.trace("Daemon restarted")
                }
            }
        }
        // Cancels any pending request before requesting again, so a burst of changes within 500 ms
        // yields one daemon restart.
        alarm.cancelAndRequest()
    }

    /**
     * Zero-length search bound for the tree. It compares equal to a zero-length target at the same
     * offset and sorts before any longer target starting there.
     */
    private class Point(val from: Int) : Segment {
        override fun getStartOffset(): Int = from
        override fun getEndOffset(): Int = from
    }

    private class DocumentTargets<TTarget : RiderFrontendInspectionTarget>(val lifetime: Lifetime) {

        private val idToTarget = ConcurrentHashMap<Long, TTarget>()
        private val lock = Any()
        /**
         * A TreeSet is not thread-safe by itself, so every access to it is guarded by lock.
         */
        private val targetsSet = TreeSet(Comparator { a: Segment, b: Segment -> compareSegments(a, b) })

        /**
         * Orders by start, then end, then id. The id tie-break keeps distinct targets with
         * identical ranges from counting as duplicates that the set would drop.
         */
        private fun compareSegments(a: Segment, b: Segment): Int {
            if (a.startOffset != b.startOffset) {
                return a.startOffset.compareTo(b.startOffset)
            }
            if (a.endOffset != b.endOffset) {
                return a.endOffset.compareTo(b.endOffset)
            }
            if (a is RiderFrontendInspectionTarget && b is RiderFrontendInspectionTarget) {
                return a.id.compareTo(b.id)
            }
            return 0
        }

        fun remove(id: Long) {
            val value = idToTarget.remove(id)
            synchronized(lock) {
                if (value != null) targetsSet.remove(value)
            }
        }

        fun add(target: TTarget) {
            // The previous target with this id is removed from the tree before inserting, because
            // its offsets may differ and it would otherwise stay as a stale entry.
            val value = idToTarget.put(target.id, target)
            synchronized(lock) {
                if (value != null) targetsSet.remove(value)
                targetsSet.add(target)
            }
        }

        /**
         * Works in two passes. For range [10,20), a target [5,12) is found walking backward,
         * [15,30) by the forward subset, and [20,25) sorts past the end bound and is excluded.
         */
        fun getAtRange(range: TextRange): List<TTarget> {
            val result = mutableListOf<TTarget>()
            synchronized(lock) {
                // subSet includes the lower bound but not the upper one, so the two subsets don't overlap
                @Suppress("UNCHECKED_CAST") val subsetPossiblyIncludingMatches = targetsSet.subSet(
                    Point(0), true,
                    Point(range.startOffset), false
                ).descendingIterator() as Iterator<TTarget>
                // Walks backward from the target that starts just before range start, and stops at
                // the first one that does not intersect.
                while (subsetPossiblyIncludingMatches.hasNext()) {
                    val segment = subsetPossiblyIncludingMatches.next()
                    if (!range.intersects(segment)) {
                        break
                    }
                    result.add(segment)
                }

                // The unchecked casts hold because only TTarget values are inserted; Points serve
                // only as bounds.
                @Suppress("UNCHECKED_CAST") val targets = targetsSet
                    .subSet(
                        Point(range.startOffset), true,
                        Point(range.endOffset), false
                    )
                    .toList() as List<TTarget>
                result.addAll(targets)
            }
            return result
        }
    }
}
