package com.intellij.resharper.cpp.assist.utils

import java.util.concurrent.atomic.AtomicReference

/** The body of [executeCommand]: runs the command and hands its value back in [result]. */
class LanguageAgnosticHelpersExecuteCommandInlinedExecuteCommandClosure<T>(
  private val result: AtomicReference<T?>,
  private val command: () -> T
) : Runnable {
  override fun run() {
    result.set(command())
  }
}
