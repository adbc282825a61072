// Stand-in for the platform's action listener: told on the project's or application's bus before an action runs.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.util.messages.Topic;

public interface AnActionListener {
  Topic<AnActionListener> TOPIC = new Topic<>(AnActionListener.class);

  default void beforeActionPerformed(AnAction action, AnActionEvent event) { }
}
