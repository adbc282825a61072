// Stand-in for the platform's IdeaLoggingEvent: an error logged in the IDE, as its errors dialog reports it.
package com.intellij.openapi.diagnostic;

import com.intellij.ide.plugins.IdeaPluginDescriptor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class IdeaLoggingEvent {
  private final String myMessage;
  private final Throwable myThrowable;
  private final List<Attachment> myAttachments;
  private final IdeaPluginDescriptor myPlugin;
  private final Object myData;

  public IdeaLoggingEvent(String message, Throwable throwable) { this(message, throwable, List.of(), null, null); }

  public IdeaLoggingEvent(String message, Throwable throwable, List<Attachment> attachments, IdeaPluginDescriptor plugin, Object data) {
    myMessage = message;
    myThrowable = throwable;
    myAttachments = attachments;
    myPlugin = plugin;
    myData = data;
  }

  public String getMessage() { return myMessage; }

  public Throwable getThrowable() { return myThrowable; }

  /** The throwable's stack trace; empty without one. */
  public String getThrowableText() {
    if (myThrowable == null) return "";
    StringWriter text = new StringWriter();
    myThrowable.printStackTrace(new PrintWriter(text));
    return text.toString();
  }

  public List<Attachment> getAttachments() { return myAttachments; }

  /** The plug-in the error is blamed on; null for the platform's. */
  public IdeaPluginDescriptor getPlugin() { return myPlugin; }

  public Object getData() { return myData; }

  @Override public String toString() { return myMessage + (myThrowable == null ? "" : " (" + myThrowable + ")"); }
}
