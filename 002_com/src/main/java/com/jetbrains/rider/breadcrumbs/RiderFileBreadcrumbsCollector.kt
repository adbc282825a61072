/*
 * Supplies editor breadcrumbs by asking a backend through the rd protocol. computeCrumbs writes a
 * CrumbSession holding the caret offset and a fresh timestamp into the document model's
 * crumbsSession, then waits until that session's crumbs are filled with a matching timestamp. On
 * the UI thread it pumps the protocol queue; on other threads it schedules the write on the UI
 * thread and spin-waits. A shared atomic counter lets a later call cancel an earlier background
 * wait. Each returned CrumbModel is wrapped in an RdCrumb for display, navigation and context
 * actions.
 */
package com.jetbrains.rider.breadcrumbs

import com.intellij.codeInsight.breadcrumbs.FileBreadcrumbsCollector
import com.intellij.lang.LanguageUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.breadcrumbs.Crumb
import com.intellij.util.application
import com.intellij.util.TimeoutUtil
import com.intellij.xml.breadcrumbs.BreadcrumbsUtilEx
import com.intellij.xml.breadcrumbs.NavigatableCrumb
import com.jetbrains.rd.ide.document.crumbsSession
import com.jetbrains.rd.ide.model.CrumbModel
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.riderProjectDocumentOperationModel
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.platform.protocol.pumpProtocolQueue
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.hasValue
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rd.util.threading.SpinWait
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.protocol.protocol

import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.Action
import javax.swing.Icon

class RiderFileBreadcrumbsCollector(val project: Project) : FileBreadcrumbsCollector() {
    /**
     * Incremented once per computeCrumbs call that gets past the backend-loaded check. Each
     * session carries its value, so replies for an older session are ignored and an older
     * background wait is cancelled.
     */
    private val timestamp = AtomicInteger()
    private val logger: Logger = Logger.getInstance(RiderFileBreadcrumbsCollector::class.java)
    override fun watchForChanges(file: VirtualFile, editor: Editor, disposable: Disposable, changesHandler: Runnable) {
        editor.project ?: return
        // The subscriptions below end when the caller disposes this disposable.
        val listenerLifetime = disposable.createLifetime()
        application.invokeLater {
            // The project is read again because the editor may have lost it by the time this
            // deferred block runs.
            val project = editor.project ?: return@invokeLater
            // Recomputes when the backend load state flips, which covers the empty result that
            // computeCrumbs gives before the backend is loaded.
            SolutionLifecycleHost.getInstance(project).isBackendLoaded.change.advise(listenerLifetime) {
                changesHandler.run()
            }
            project.frontendProjectSession.protocolModel.riderProjectDocumentOperationModel.committingTransaction.change.advise(listenerLifetime) {
                changesHandler.run()
            }
        }

    }

    override fun handlesFile(virtualFile: VirtualFile): Boolean {
        // With breadcrumbs turned off globally, no file is handled.
        if (!EditorSettingsExternalizable.getInstance().isBreadcrumbsShown) {
            return false
        }

        val language = LanguageUtil.getFileLanguage(virtualFile) ?: return false
        // Both the platform's per-language setting and RiderBreadcrumbsSupport must allow the
        // language.
        val handlesFile = BreadcrumbsUtilEx.isBreadcrumbsShownFor(language) && RiderBreadcrumbsSupport.isAvailable(
            language
        )
        logger.debug("backend breadcrumbs support handles file = $handlesFile")
        return handlesFile
    }

    override fun computeCrumbs(
        virtualFile: VirtualFile,
        document: Document,
        offset: Int,
        forcedShown: Boolean?
    ): Iterable<Crumb> {
        logger.debug("start computing crumbs for the file $virtualFile and offset $offset (thread: ${Thread.currentThread().id}:${Thread.currentThread().name})")
        // Returns before incrementing, so this early exit leaves the counter unchanged.
        if (!SolutionLifecycleHost.getInstance(project).isBackendLoaded.value) return emptyList()
        // The increment comes before the synchronizer lookups, so a call that then returns empty
        // still outdates any earlier background wait.
        val currentSessionTimestamp = timestamp.incrementAndGet()
        val documentSynchronizer = document.getDocumentSynchronizer(project) ?: return emptyList()
        val rdDocument = documentSynchronizer.modelDocument ?: return emptyList()

        val crumbs: Iterable<Crumb> =
            if (application.isDispatchThread) {
                val startNanoTime = System.nanoTime()
                // Here the session cannot be written with invokeLater and awaited, because that
                // block would not run until this call returned.
                getCrumbsSynchronously(project, rdDocument, currentSessionTimestamp, offset)
                    .also { logger.debug("getCrumbsSynchronously took ${TimeoutUtil.getDurationMillis(startNanoTime)}ms") }
            } else {
                val backendResult = mutableListOf<CrumbModel>()
                // The write is skipped if the project was disposed or the model unbound by then;
                // the wait below then ends only by timeout, cancellation or a newer call.
                ApplicationManager.getApplication().invokeLater {
                    if (!project.isDisposed && rdDocument.isBound) {
                        rdDocument.crumbsSession.set(CrumbSession(offset, currentSessionTimestamp))
                    }
                }

                val fullTimeout = 5000L

                // spin wait
                val startNanoTime = System.nanoTime()
                // Polls for up to 5000 ms within the project lifetime. Example: call A takes
                // timestamp 4 and call B raises it to 5, so A's predicate sees 5 > 4 and throws
                // ProcessCanceledException. A session whose timestamp differs from this call's is
                // not accepted.
                SpinWait.spinUntil(project.lifetime, fullTimeout) {
                    if (timestamp.get() > currentSessionTimestamp) {
                        // no longer interested in the crumbs -- earlier sent crumbs session is outdated now
                        throw ProcessCanceledException()
                    }
                    // Lets cancellation of the calling progress indicator end the wait.
                    checkCancelled()

                    val session = rdDocument.crumbsSession.value
                    if (session != null && session.crumbs.hasValue && session.timestamp == currentSessionTimestamp) {
                        backendResult.addAll(session.crumbs.valueOrThrow)
                        if (logger.isDebugEnabled) logger.debug("Have gotten crumbs from the backend: $backendResult")
                        return@spinUntil true
                    }
                    false
                }.also { logger.debug("SpinWait.spinUntil took ${TimeoutUtil.getDurationMillis(startNanoTime)}ms") }
                val result = mutableListOf<Crumb>()
                // On this path, crumbs from the extensions come before the backend crumbs; the
                // UI-thread path returns backend crumbs only.
                CustomFileBreadcrumbExtensions.EP_NAME.extensions.forEach {
                    result.addAll(it.createCustomCrumbs(project, document))
                }
                result.addAll(backendResult.map { RdCrumb(it, it.icon?.let { icon -> fromModel(icon) }, project) })
                result
            }

        return crumbs
    }

    private fun checkCancelled() =
        ProgressManager.checkCanceled()


    /**
     * The session is set directly because this runs on the UI thread. The protocol queue is then
     * pumped for up to 3000 ms so the backend reply is processed on this thread. The predicate
     * returns true to keep pumping and false once crumbs with this timestamp appear. On
     * TimeoutException an error is logged and the result is an empty list.
     */
    private fun getCrumbsSynchronously(
        project: Project,
        documentModel: RdDocumentModel,
        currentSessionTimestamp: Int,
        offset: Int
    ): Iterable<Crumb> {
        documentModel.crumbsSession.set(CrumbSession(offset, currentSessionTimestamp))
        val dispatcher = project.protocol.scheduler.asRdDispatcher
        var backendResult = listOf<CrumbModel>()
        val timeout = 3000L
        try {
            dispatcher.pumpProtocolQueue(timeout) {
                val session = documentModel.crumbsSession.value
                if (session == null) {
                    true // continue pumping
                } else if (session.crumbs.hasValue && session.timestamp == currentSessionTimestamp) {
                    backendResult = session.crumbs.valueOrThrow
                    false // we're done, stop pumping
                } else {
                    true // continue pumping
                }
            }
        } catch (e: TimeoutException) {
            logger.error("Failed to get crumbs synchronously for $timeout ms")
        }
        return backendResult.map { RdCrumb(it, it.icon?.let { icon -> fromModel(icon) }, project) }
    }

    /**
     * Adapts a CrumbModel for the breadcrumbs UI: text, tooltip and range are read from the model
     * on each call, the icon is converted once by the caller, and navigation is sent to the
     * backend.
     */
    class RdCrumb(private val crumbModel: CrumbModel, private val icon: Icon?, private val project: Project) :
        NavigatableCrumb {

        override fun navigate(editor: Editor, withSelection: Boolean) {
            // Starts the model's navigate call with the selection flag, bound to the project
            // lifetime.
            crumbModel.navigate.start(project.lifetime, withSelection)
        }

        override fun getHighlightRange(): TextRange? {
            val rdtextRange = crumbModel.textRange
            // A null model range means no highlight; otherwise the start and end offsets are
            // copied into a platform TextRange.
            return rdtextRange?.let { TextRange(rdtextRange.startOffset, rdtextRange.endOffset) }
        }

        override fun getText(): String = crumbModel.text

        override fun getTooltip(): String? = crumbModel.tooltip

        override fun getIcon(): Icon? = icon

        override fun getContextActions(): MutableList<out Action> {
            // Builds a new list on each call, one BreadCrumbAction per model action.
            return crumbModel.actions.map { BreadCrumbAction(it, project) }.toMutableList()
        }

    }
}
