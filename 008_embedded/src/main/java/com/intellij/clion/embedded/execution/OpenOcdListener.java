/*
 * Watches OpenOCD output line by line to decide whether flashing succeeded and when the server is
 * ready. onTextAvailable splits incoming text on line breaks and keeps a partial last line for the
 * next call. It moves status between SUCCESS, ERROR and FLASH_SUCCESS as programming messages
 * appear. The result future completes with the current status when the ready stamp arrives, or at
 * the latest when the process terminates.
 */
package com.intellij.clion.embedded.execution;

import com.intellij.clion.embedded.execution.ui.EmbeddedMessages;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.util.containers.ContainerUtil;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.VisibleForTesting;

@ApiStatus.Internal
public final class OpenOcdListener implements ProcessListener {
  static final String READY_COMMAND = "echo (((READY)))";
  private static final String READY_STAMP = "(((READY)))";
  private static final String @NotNull [] FAIL_STRINGS =
    {"** Programming Failed **", "communication failure", "** OpenOCD init failed **", "** Unable to reset target **"};
  private static final String FLASH_SUCCESS_TEXT = "** Programming Finished **";
  private static final String FLASH_START_TEXT = "** Programming Started **";

  public enum STATUS {FLASH_SUCCESS, SUCCESS, ERROR}

  private final CompletableFuture<STATUS> result = new CompletableFuture<>();
  /**
   * Starts as SUCCESS so a run that never programs anything still completes without error;
   * volatile because processTerminated reads it outside the lock.
   */
  private volatile STATUS status = STATUS.SUCCESS;
  private String textTail = "";
  private final Project myProject;


  @VisibleForTesting
  public OpenOcdListener(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public void processTerminated(@NotNull ProcessEvent event) {
    // If the ready stamp already completed the future, this later call has no effect.
    result.complete(status);
  }

  @Override
  public synchronized void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    String text = textTail + Objects.toString(event.getText(), "");
    while (true) {
      // Each line up to a line break is handled on its own. Any text after the last line break is held in
      // textTail until more output arrives.
      int nIdx = text.indexOf('\n');
      int rIdx = text.indexOf('\r');
      // Picks the earlier of \n and \r; for "a\r\nb" the first pass yields "a" and the second an
      // empty line, which matches nothing.
      int eolIdx = nIdx < 0 ? rIdx : rIdx < 0 ? nIdx : Math.min(nIdx, rIdx);
      if (eolIdx < 0) {
        break;
      }
      String line = text.substring(0, eolIdx);
      text = text.substring(eolIdx + 1);
      if (line.contains(FLASH_SUCCESS_TEXT)) {
        status = STATUS.FLASH_SUCCESS;
        continue;
      }
      // Once programming starts, status stays ERROR until the finished message arrives, so output
      // that stops mid-flash reports failure.
      if (line.contains(FLASH_START_TEXT)) {
        status = STATUS.ERROR;
      }
      if (ContainerUtil.exists(FAIL_STRINGS, s -> line.contains(s))) {
        status = STATUS.ERROR;
        EmbeddedMessages.showFailedDownloadNotification(myProject);
        continue;
      }
      // The echoed command text itself contains the stamp, so when the command appears on the line
      // the stamp is sought only after it. A line reading just echo (((READY))) does not complete
      // the result, but one followed by the printed (((READY))) does.
      int readyIndex = line.indexOf(READY_COMMAND);
      int stampIndex;
      if (readyIndex >= 0) {
        stampIndex = line.indexOf(READY_STAMP, readyIndex + READY_COMMAND.length());
      }
      else {
        stampIndex = line.indexOf(READY_STAMP);
      }
      if (stampIndex >= 0) {
        result.complete(status);
      }
    }

    textTail = text;
  }

  @VisibleForTesting
  public CompletableFuture<STATUS> getResult() {
    return result;
  }
}
