// Stand-in for the platform's EnvironmentVariablesTextFieldWithBrowseButton: a field showing NAME=value;... whose
// data are the variables and the pass-parent flag.
package com.intellij.execution.configuration;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import java.util.LinkedHashMap;
import java.util.Map;

public class EnvironmentVariablesTextFieldWithBrowseButton extends TextFieldWithBrowseButton {
  private EnvironmentVariablesData myData = EnvironmentVariablesData.DEFAULT;

  public EnvironmentVariablesData getData() {
    Map<String, String> envs = new LinkedHashMap<>();
    // Every ';' splits the text here, so a value holding ';' is cut in two, while the platform
    // escapes ';' and '=' when it writes the text and unescapes them when it parses.
    for (String pair : getText().split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) envs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
    }
    return EnvironmentVariablesData.create(envs, myData.isPassParentEnvs(), myData.getEnvironmentFile());
  }

  public void setData(EnvironmentVariablesData data) {
    myData = data;
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> e : data.getEnvs().entrySet()) {
      if (text.length() > 0) text.append(';');
      text.append(e.getKey()).append('=').append(e.getValue());
    }
    setText(text.toString());
  }

  public Map<String, String> getEnvs() { return getData().getEnvs(); }

  public boolean isPassParentEnvs() { return myData.isPassParentEnvs(); }

  public void setEnvs(Map<String, String> envs) { setData(EnvironmentVariablesData.create(envs, myData.isPassParentEnvs(), myData.getEnvironmentFile())); }

  public void setPassParentEnvs(boolean passParentEnvs) { setData(EnvironmentVariablesData.create(getEnvs(), passParentEnvs, myData.getEnvironmentFile())); }

  /** The listener hears every edit of the text. */
  public void addChangeListener(javax.swing.event.ChangeListener listener) {
    getTextField().getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      @Override public void insertUpdate(javax.swing.event.DocumentEvent e) { listener.stateChanged(new javax.swing.event.ChangeEvent(this)); }
      @Override public void removeUpdate(javax.swing.event.DocumentEvent e) { listener.stateChanged(new javax.swing.event.ChangeEvent(this)); }
      @Override public void changedUpdate(javax.swing.event.DocumentEvent e) { listener.stateChanged(new javax.swing.event.ChangeEvent(this)); }
    });
  }
}
