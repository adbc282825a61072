// Stand-in for the platform's playback command: one line of a performance script, run in a playback context.
package com.intellij.openapi.ui.playback.commands;

import com.intellij.openapi.ui.playback.PlaybackContext;
import org.jetbrains.concurrency.Promise;

public abstract class AbstractCommand {
  public static final String CMD_PREFIX = "%";

  private final String text;
  private final int line;

  protected AbstractCommand(String text, int line) {
    this.text = text;
    this.line = line;
  }

  public String getText() { return text; }

  public int getLine() { return line; }

  /** Runs the command; the promise is done when it has finished. */
  public final Promise<Object> execute(PlaybackContext context) { return _execute(context); }

  protected abstract Promise<Object> _execute(PlaybackContext context);
}
