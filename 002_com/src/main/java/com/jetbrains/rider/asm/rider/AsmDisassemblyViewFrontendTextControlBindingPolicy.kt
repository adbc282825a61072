/*
 * Decides whether an editor is bound to the frontend text control. If the editor's PSI is not an
 * AsmFile, or its file type is AsmFileType itself, the policy returns UNSURE and leaves the
 * decision open. An AsmFile under any other language file type is marked as a read-only
 * "Disassembly view" sandbox for that file type's language, with language-specific features
 * enabled, and the policy returns YES.
 */
package com.jetbrains.rider.asm.rider

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.util.ThreeState
import com.jetbrains.rd.lang.toRdLanguage
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy
import com.jetbrains.rider.asm.fileType.AsmFileType
import com.jetbrains.rider.asm.psi.AsmFile
import com.jetbrains.rider.editors.getPsiFile
import com.jetbrains.rider.editors.sandboxes.SandboxManager
import com.jetbrains.rider.model.SandboxInfo

class AsmDisassemblyViewFrontendTextControlBindingPolicy : FrontendTextControlBindingPolicy {
    override fun shouldBind(editor: Editor): ThreeState {
        when (val file = editor.getPsiFile()) {
            is AsmFile -> run {
                // This cast throws if the view provider's file type is not a LanguageFileType.
                val fileType = file.fileType as LanguageFileType
                if (fileType == AsmFileType) return ThreeState.UNSURE
                else {
                    // The language's rd counterpart must exist, or the non-null assertion below
                    // throws before the editor is marked.
                    SandboxManager.getInstance().markAsSandbox(
                        editor,
                        SandboxInfo(
                            "Disassembly view",
                            rdLanguage = fileType.language.toRdLanguage()!!,
                            isLanguageSpecificFeaturesEnabled = true,
                            isReadOnly = true
                        )
                    )
                }
            }

            else -> {
                return ThreeState.UNSURE
            }
        }
        // Only the sandbox branch reaches this line, because the other branches return UNSURE
        // first.
        return ThreeState.YES
    }
}
