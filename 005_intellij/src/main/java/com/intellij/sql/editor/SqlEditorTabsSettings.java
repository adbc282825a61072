package com.intellij.sql.editor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.NotNull;

/**
 * Application-level options of the database editor tabs saved in editor.xml: whether a tab's title always names the
 * object with its qualifiers, rather than only when another open file has the same name.
 */
@State(
  name = "SqlEditorTabsSettings",
  storages = {@Storage("editor.xml")},
  category = SettingsCategory.OTHER
)
public class SqlEditorTabsSettings implements PersistentStateComponent<SqlEditorTabsSettings> {
  @Attribute("ALWAYS_QUALIFY_TAB_NAMES")
  private volatile boolean myAlwaysQualifyTabNames;

  public static SqlEditorTabsSettings getInstance() {
    return ApplicationManager.getApplication().getService(SqlEditorTabsSettings.class);
  }

  @Override
  public SqlEditorTabsSettings getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull SqlEditorTabsSettings state) {
    XmlSerializerUtil.copyBean(state, this);
  }

  public boolean isAlwaysQualifyTabNames() {
    return myAlwaysQualifyTabNames;
  }
}
