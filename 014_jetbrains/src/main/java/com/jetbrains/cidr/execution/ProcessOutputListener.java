package com.jetbrains.cidr.execution;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;

/**
 * Collects all the text a process prints, of every output type, in the order it comes.
 */
public class ProcessOutputListener implements ProcessListener {
  private final StringBuffer myOutput = new StringBuffer();

  @Override
  public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    myOutput.append(event.getText());
  }

  public @NotNull String getAllOutput() {
    return myOutput.toString();
  }
}
