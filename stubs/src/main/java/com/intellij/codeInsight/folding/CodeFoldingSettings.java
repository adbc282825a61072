// Stand-in for the platform's CodeFoldingSettings: which kinds of regions an editor collapses by default, kept in
// editor.codeinsight.xml, with the platform's default.
package com.intellij.codeInsight.folding;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

@Service(Service.Level.APP)
@State(name = "CodeFoldingSettings", storages = @Storage("editor.codeinsight.xml"))
public final class CodeFoldingSettings implements PersistentStateComponent<CodeFoldingSettings> {
  public boolean COLLAPSE_IMPORTS = true;

  public static CodeFoldingSettings getInstance() { return ApplicationManager.getApplication().getService(CodeFoldingSettings.class); }

  @Override
  public CodeFoldingSettings getState() { return this; }

  @Override
  public void loadState(CodeFoldingSettings state) { XmlSerializerUtil.copyBean(state, this); }
}
