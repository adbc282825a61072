/*
 * Extends the platform HighlightingNecromancer so that backend-supplied highlighters in frontend
 * editors are handled too. Once the base daemon subscription is set up, it listens for editors
 * bound through the frontend text-control host. For each editor of this project, it watches the
 * document's backend markup models and the daemon state they report. When the state is DISABLED,
 * UP_TO_DATE or UNSUPPORTED, it puts down the active zombies for that file. The overrides skip
 * zombie put-down for cache-aware markup adapters, pass the burial decision for backend
 * highlighters to RiderHighlightingGraveFilter, and give backend highlighters a fixed layer.
 */
package com.jetbrains.rider.daemon.grave

import com.intellij.codeInsight.daemon.impl.HighlightingNecromancer
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.FileIdAdapter
import com.intellij.util.application
import com.jetbrains.rd.ide.document.getMarkups
import com.jetbrains.rd.ide.model.BackendDaemonStateEnum
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.components.FrontendMarkupHost
import com.jetbrains.rdclient.daemon.util.isBackendHighlighter
import com.jetbrains.rdclient.daemon.util.isFromBackend
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener
import com.jetbrains.rider.daemon.RiderCacheAwareMarkupAdapter
import com.jetbrains.rider.daemon.grave.filter.RiderHighlightingGraveFilter

import kotlinx.coroutines.CoroutineScope

private val logger = logger<RiderHighlightingNecromancer>()

internal class RiderHighlightingNecromancer(project: Project, scope: CoroutineScope) : HighlightingNecromancer(project, scope) {

    // The backend subscription is made only after the base class has subscribed to daemon-finished
    // events.
    override fun subscribeDaemonFinished() {
        super.subscribeDaemonFinished()
        subscribeOnBackendDocuments()
    }

    // The bus connection is bound to coroutineScope, so it is dropped when that scope ends. Each
    // inner subscription ends with the lifetime of its editor binding or its markup.
    private fun subscribeOnBackendDocuments() {
        (application.messageBus.connect(coroutineScope)).subscribe(FrontendTextControlHostListener.TOPIC, object : FrontendTextControlHostListener() {
            override fun editorBound(lifetime: Lifetime, appSession: ClientAppSession, textControlId: TextControlId, editorModel: TextControlModel, editor: Editor) {
                // The topic is application-wide, so editors of other projects also arrive here and
                // are ignored.
                if (project != editor.project) {
                    return
                }

                // Documents without a virtual file, a file id or a document synchronizer cannot be
                // matched to the grave, so no subscription is made for them.
                val virtualFile = FileDocumentManager.getInstance().getFile(editor.document) ?: return
                val fileId = FileIdAdapter.getInstance().getId(virtualFile) ?: return

                val documentSynchronizer = getDocumentSynchronizer(editor.document, project) ?: return

                if (logger.isTraceEnabled) {
                    logger.trace("Subscribing for document markups for ${editor.document}")
                }

                // The view runs for every markup present now or added later. markupLifetime ends
                // when that markup is removed, which also ends its daemon-state subscription.
                documentSynchronizer.modelDocument.getMarkups().view(lifetime) { markupLifetime, key, markup ->
                    if (markup !is RdMarkupModel) return@view

                    // The local project shadows the class property, so the comparison below uses
                    // the qualified this to compare against the necromancer's own project.
                    val projectId = key.projectId ?: return@view
                    val project = projectId.toProject() ?: return@view
                    if (project != this@RiderHighlightingNecromancer.project) return@view

                    if (logger.isTraceEnabled) {
                        logger.trace("Listening daemon states for ${editor.document}")
                    }

                    // Zombies are put down on DISABLED, UP_TO_DATE and UNSUPPORTED. Every other
                    // state leaves them in place and only writes a trace entry.
                    markup.daemon.state.advise(markupLifetime) { daemonState ->
                        if (logger.isTraceEnabled) {
                            logger.trace("Received daemon state $daemonState for ${editor.document}")
                        }
                        when (daemonState) {
                            BackendDaemonStateEnum.HIDDEN -> {
                                if (logger.isTraceEnabled) {
                                    logger.trace("Got $daemonState, so do nothing")
                                }
                            }

                            // The file's zombies are put down for this editor's document, using
                            // the file and id captured when the editor was bound.
                            BackendDaemonStateEnum.DISABLED,
                            BackendDaemonStateEnum.UP_TO_DATE -> {
                                if (logger.isTraceEnabled) {
                                    logger.trace("Got $daemonState, putting down zombies")
                                }
                                putDownActiveZombiesInFile(virtualFile, fileId, editor.document)
                            }

                            BackendDaemonStateEnum.UNSUPPORTED -> {
                                if (logger.isTraceEnabled) {
                                    logger.trace("Got $daemonState, putting down zombies")
                                }
                                putDownActiveZombiesInFile(virtualFile, fileId, editor.document)
                            }

                            BackendDaemonStateEnum.SUSPENDED -> {
                                if (logger.isTraceEnabled) {
                                    logger.trace("Got $daemonState, so do nothing")
                                }
                            }

                            BackendDaemonStateEnum.INVALIDATED -> {
                                if (logger.isTraceEnabled) {
                                    logger.trace("Got $daemonState, so do nothing")
                                }
                            }

                            BackendDaemonStateEnum.IN_PROGRESS_LOCAL -> {
                                if (logger.isTraceEnabled) {
                                    logger.trace("Got $daemonState, so do nothing")
                                }
                            }

                            BackendDaemonStateEnum.IN_PROGRESS_GLOBAL -> {
                                if (logger.isTraceEnabled) {
                                    logger.trace("Got $daemonState, so do nothing")
                                }
                            }
                        }

                    }

                }
            }
        })
    }

    // Documents whose markup contributor uses RiderCacheAwareMarkupAdapter never have their
    // zombies put down here. All other documents follow the base rule.
    override fun shouldPutDownActiveZombiesInFile(textEditor: TextEditor): Boolean {
        return when {
            FrontendMarkupHost.getMarkupContributor(project, textEditor.editor.document)?.markupAdapter is RiderCacheAwareMarkupAdapter ->
                false
            else -> super.shouldPutDownActiveZombiesInFile(textEditor)
        }
    }

    // For backend highlighters only RiderHighlightingGraveFilter decides burial. Other
    // highlighters use the base decision.
    override fun shouldBuryHighlighter(highlighter: RangeHighlighterEx): Boolean {
        return if (highlighter.isFromBackend()) {
            RiderHighlightingGraveFilter.shouldPutInGrave(highlighter)
        } else super.shouldBuryHighlighter(highlighter);
    }

    // Backend highlighters get layer 400. Other highlighters keep the layer chosen by the base
    // class.
    override fun getHighlighterLayer(highlighter: RangeHighlighterEx): Int {
        return if (highlighter.isBackendHighlighter())
            400 else super.getHighlighterLayer(highlighter)
    }
}
