package com.jetbrains.cidr.radler.cwm.editorActions

import com.intellij.cpp.split.protocol.model.CppTypingAssistSettingsSyncModel
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RadFrontendSettingsSync : SolutionExtListener<CppTypingAssistSettingsSyncModel> {
  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: CppTypingAssistSettingsSyncModel) {
    // Tied to the extension lifetime, so the loop is cancelled when the session ends. It runs on
    // the EDT because the options are read there.
    lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val optionsProvider = TypingAssistOptionsProvider.getInstance(session.project)
      // Polls and pushes every value on each pass whether or not it changed. Settings reach the
      // model at most about 100 ms late.
      while (true) {
        model.virtualSpaceOnEnter.set(optionsProvider.virtualSpaceOnEnter);              // TODO update only on real change
        model.smartBackspaceMode.set(optionsProvider.smartBackspaceMode.toModel());      // TODO update only on real change
        model.indentPreprocessorDirectives.set(optionsProvider.indentPreprocessorDirectives.toModel());     // TODO update only on real change
        model.hasSpaceBeforeStatementParentheses.set(optionsProvider.hasSpaceBeforeStatementParentheses);   // TODO update only on real change

        // Set only after all four values are written, so readers see a full set the first time
        // isReady becomes true.
        model.isReady.set(true)

        delay(100.milliseconds)   // TODO react to settings change
      }
    }
  }
}
