/*
 * Once the backend has applied a C++ completion step, this finds the editor for that step and, if
 * one still exists, marks tab-out scopes at its carets.
 */
package com.jetbrains.rider.cpp.completion

import com.jetbrains.rd.ide.model.RiderCompletionAppliedStep
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rider.completion.patchEngine.handlers.IRiderBackendCompletionAppliedHandler

class CppBackendCompletionAppliedHandler : IRiderBackendCompletionAppliedHandler {
    override fun handle(item: RiderCompletionAppliedStep, context: FrontendRdPatchHandlerContext) {
        item.editorId.toEditorOrNull()?.let { markScopesAfterCompletion(it) }
    }
}
