// Stand-in for the platform's EditorOptionsListener: told when an editor settings page is applied.
package com.intellij.application.options.editor;

import com.intellij.util.messages.Topic;

public interface EditorOptionsListener {
  Topic<EditorOptionsListener> FOLDING_CONFIGURABLE_TOPIC = new Topic<>("folding settings changed", EditorOptionsListener.class);

  Topic<EditorOptionsListener> SMART_KEYS_CONFIGURABLE_TOPIC = new Topic<>("smart keys settings changed", EditorOptionsListener.class);

  void changesApplied();
}
