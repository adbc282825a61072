/*
 * Watches editor-to-root entries on the editor context model and asks an already started clang
 * language service to reparse the file behind each affected editor. The handlers run on the
 * protocol's background scheduler for the extension's lifetime, and each lookup happens inside a
 * read action.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.rd.framework.getProtocolOrThrow
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.protocol.getAsRdDispatcher
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.editors.getEditor
import com.jetbrains.rider.model.RadEditorContextModel

class RadClangdEditorContextExtListener: SolutionExtListener<RadEditorContextModel> {
  override fun extensionCreated(lifetime: Lifetime,
                                session: ClientProjectSession,
                                model: RadEditorContextModel) {

    val scheduler = model.getProtocolOrThrow().scheduler.getAsRdDispatcher().backgroundScheduler

    // Only the entry's key, the text control id, is used, and its value is ignored.
    model.editorToRoot.adviseOn(lifetime, scheduler) { kv ->
      notifyEditorToRootEvent(kv.key, session.project)
    }
  }

  private fun notifyEditorToRootEvent(textControlId: TextControlId, project: Project) {
    ReadAction.run<Throwable> {
      // If no editor, virtual file or started service is found, no reparse is requested.
      getEditor(textControlId, project)?.virtualFile?.let {
        ClangLanguageServiceProvider.getIfStarted(project)?.notifyReparseRequired(it)
      }
    }
  }
}
