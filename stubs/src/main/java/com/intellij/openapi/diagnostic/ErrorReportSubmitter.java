// Stand-in for the platform's ErrorReportSubmitter (point com.intellij.errorHandler): sends the errors the IDE's errors
// dialog reports, and tells how each was received.
package com.intellij.openapi.diagnostic;

import com.intellij.openapi.extensions.PluginAware;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.util.Consumer;

import java.awt.Component;

public abstract class ErrorReportSubmitter implements PluginAware {
  private PluginDescriptor myPlugin;

  public PluginDescriptor getPluginDescriptor() { return myPlugin; }

  @Override
  public void setPluginDescriptor(PluginDescriptor plugin) { myPlugin = plugin; }

  public String getReportActionText() { return "Report"; }

  /** Sends [events] with the user's [additionalInfo]; false when nothing was sent. */
  public boolean submit(IdeaLoggingEvent[] events, String additionalInfo, Component parentComponent, Consumer<? super SubmittedReportInfo> consumer) {
    return false;
  }
}
