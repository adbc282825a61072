// Stand-in for the thin client's text control binding policy: whether an editor is bound to a text control of the
// backend (YES), never (NO), or left to the other policies (UNSURE). Registered as <rdclient.textControlBindingPolicy
// .../> (our name); the text control host binds an editor that one policy says YES to and none NO.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.util.ThreeState

interface FrontendTextControlBindingPolicy {
  fun shouldBind(editor: Editor): ThreeState

  companion object {
    val EP_NAME: ExtensionPointName<FrontendTextControlBindingPolicy> = ExtensionPointName("com.intellij.rdclient.textControlBindingPolicy")

    /** The registered policies' answer for [editor]: a NO from one wins, then a YES; UNSURE from all binds nothing. */
    fun shouldBind(editor: Editor): Boolean {
      val answers = EP_NAME.extensionList.map { it.shouldBind(editor) }
      return ThreeState.NO !in answers && ThreeState.YES in answers
    }
  }
}
