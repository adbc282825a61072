// Stand-in for the C/C++ language engine's factory of the pass that runs clang-tidy via clangd after reparsing.
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator

import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar

class OurClangTidyInspectionsViaClangdAnnotatorPassFactory(registrar: TextEditorHighlightingPassRegistrar, reparsingPassId: Int) {
  val passId: Int = registrar.registerTextEditorHighlightingPass(this, intArrayOf(reparsingPassId), null, false, -1)
}
