// Stand-in for the platform's code style listener: told on a project's message bus when its code style changed.
package com.intellij.psi.codeStyle;

import com.intellij.util.messages.Topic;

public interface CodeStyleSettingsListener {
  Topic<CodeStyleSettingsListener> TOPIC = new Topic<>(CodeStyleSettingsListener.class);

  void codeStyleSettingsChanged(CodeStyleSettingsChangeEvent event);
}
