// Stand-in for the platform's playback context: the project a performance script runs in and the messages it reports.
package com.intellij.openapi.ui.playback;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class PlaybackContext {
  private final Project project;
  private final List<String> messages = new ArrayList<>();

  public PlaybackContext(Project project) { this.project = project; }

  public Project getProject() { return project; }

  /** Reports [text] for script line [line]. */
  public void message(String text, int line) {
    synchronized (messages) { messages.add(text); }
    System.out.println("[playback] line " + line + ": " + text);
  }

  public List<String> getMessages() { synchronized (messages) { return new ArrayList<>(messages); } }
}
