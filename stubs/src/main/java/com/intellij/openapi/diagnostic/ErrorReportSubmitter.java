// Stand-in for the platform's ErrorReportSubmitter (point com.intellij.errorHandler): sends the errors the IDE's errors
// dialog reports, and tells how each was received.
package com.intellij.openapi.diagnostic;

import com.intellij.util.Consumer;

import java.awt.Component;

public abstract class ErrorReportSubmitter {
  public String getReportActionText() { return "Report"; }

  /** Sends [events] with the user's [additionalInfo]; false when nothing was sent. */
  public boolean submit(IdeaLoggingEvent[] events, String additionalInfo, Component parentComponent, Consumer<? super SubmittedReportInfo> consumer) {
    return false;
  }
}
