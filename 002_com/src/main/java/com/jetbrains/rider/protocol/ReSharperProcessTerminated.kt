/*
 * Shows a critical-failure dialog after the backend process ends and acts on the button the user
 * picks. The message lists the crash reasons from the diagnostics extensions. If no extension
 * gives a reason, it shows generic continue/restart and contact-support text instead. The buttons
 * let the user dismiss the dialog, restart, contact support or reveal the error log file.
 */
package com.jetbrains.rider.protocol

import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.application.ex.ApplicationEx
import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.ex.MessagesEx
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.settings.RdClientDotnetBundle

import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun processTerminated(appEx: ApplicationEx, receiver: ReSharperProcessBase, errFile: Path) {
  // The dialog and the file reveal are UI work, so they run on the EDT. The caller suspends until
  // this block finishes.
  withContext(Dispatchers.EDT) {
    // An extension returns null when it cannot explain the crash. Only non-null reasons are kept,
    // and each is printed on its own line.
    val possibleReasons = BackendCrashDiagnostics.EP_NAME.extensions.asSequence().mapNotNull { it.tryGetFailReason() }.toList()
    val message = buildString {
      if (possibleReasons.isNotEmpty()) {
        for (reason in possibleReasons) {
          append(reason).append('\n')
        }
      } else {
        append(RdClientDotnetBundle.message("dialog.message.you.can.continue.to.work.but.full.functionality.will.be.available.after.restart")).append('\n')
        append(RdClientDotnetBundle.message("dialog.message.please.contact.ide.support.attach.zipped.log.folder", ApplicationNamesInfo.getInstance().productName)).append('\n')
      }
    }

    // Button indices follow the array order: 0 is OK (also the default), 1 is restart, 2 is
    // support and 3 is show log.
    val dialogResult = MessagesEx.showDialog(message, RdClientDotnetBundle.message("dialog.title.critical.failure.has.occurred"),
                                             arrayOf(Messages.getOkButton(),
                                                     RdClientDotnetBundle.message("button.restart"),
                                                     RdClientDotnetBundle.message("button.contact.support"),
                                                     RdClientDotnetBundle.message("button.show.log.in", RevealFileAction.getFileManagerName())),
                                             0,
                                             UIUtil.getErrorIcon())
    // Any other result, including OK, takes no action.
    when (dialogResult) {
      1 -> {
        // Button 1 asks the application to exit with restart requested.
        appEx.exit(true, false, true)
      }
      2 -> {
        receiver.contactSupport()
      }
      3 -> {
        // Button 3 opens the errFile that the output handler fills with stderr and system text.
        RevealFileAction.openFile(errFile)
      }
    }
  }
}
