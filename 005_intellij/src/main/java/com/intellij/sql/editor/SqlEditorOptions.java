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
 * Application-level SQL editor options saved in editor.xml: when names that completion and join conditions insert are
 * qualified, and whether Enter inside a string literal splits it into a concatenation. getState hands out this same
 * object, so the fields themselves are what gets serialized.
 */
@State(
  name = "SqlEditorOptions",
  storages = {@Storage("editor.xml")},
  category = SettingsCategory.CODE
)
public class SqlEditorOptions implements PersistentStateComponent<SqlEditorOptions> {
  /**
   * When a name is written with its qualifier: never, only when the unqualified name would be ambiguous, or always.
   */
  public enum QualificationType {
    NOT_QUALIFY,
    SMART,
    ALWAYS;

    /**
     * Whether a name that resolves to the given number of targets is qualified.
     */
    public boolean shouldQualify(int targetCount) {
      return switch (this) {
        case NOT_QUALIFY -> false;
        case SMART -> targetCount > 1;
        case ALWAYS -> true;
      };
    }

    /**
     * The policy under which a name is qualified only when both policies qualify it.
     */
    public @NotNull QualificationType and(@NotNull QualificationType other) {
      return ordinal() <= other.ordinal() ? this : other;
    }
  }

  @Attribute("COMPLETION_QUALIFICATION")
  private volatile QualificationType myCompletionQualification = QualificationType.ALWAYS;

  @Attribute("JOIN_CONDITION_QUALIFICATION")
  private volatile QualificationType myJoinConditionQualification = QualificationType.ALWAYS;

  @Attribute("ALIAS_QUALIFICATION")
  private volatile QualificationType myAliasQualification = QualificationType.SMART;

  @Attribute("TABLE_QUALIFICATION")
  private volatile QualificationType myTableQualification = QualificationType.SMART;

  @Attribute("SCHEMA_QUALIFICATION")
  private volatile QualificationType mySchemaQualification = QualificationType.SMART;

  @Attribute("DATABASE_QUALIFICATION")
  private volatile QualificationType myDatabaseQualification = QualificationType.SMART;

  @Attribute("CONCATENATE_STRINGS_ON_ENTER")
  private volatile boolean myConcatenateStringsOnEnter = true;

  public static SqlEditorOptions getInstance() {
    return ApplicationManager.getApplication().getService(SqlEditorOptions.class);
  }

  @Override
  public SqlEditorOptions getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull SqlEditorOptions state) {
    XmlSerializerUtil.copyBean(state, this);
  }

  /**
   * The policy that completion adds to the one of the name's kind.
   */
  public @NotNull QualificationType getCompletionQualification() {
    return myCompletionQualification;
  }

  public void setCompletionQualification(@NotNull QualificationType value) {
    myCompletionQualification = value;
  }

  /**
   * The policy that a completed join condition adds to the one of its columns' table.
   */
  public @NotNull QualificationType getJoinConditionQualification() {
    return myJoinConditionQualification;
  }

  public void setJoinConditionQualification(@NotNull QualificationType value) {
    myJoinConditionQualification = value;
  }

  public @NotNull QualificationType getAliasQualification() {
    return myAliasQualification;
  }

  public void setAliasQualification(@NotNull QualificationType value) {
    myAliasQualification = value;
  }

  public @NotNull QualificationType getTableQualification() {
    return myTableQualification;
  }

  public void setTableQualification(@NotNull QualificationType value) {
    myTableQualification = value;
  }

  public @NotNull QualificationType getSchemaQualification() {
    return mySchemaQualification;
  }

  public void setSchemaQualification(@NotNull QualificationType value) {
    mySchemaQualification = value;
  }

  public @NotNull QualificationType getDatabaseQualification() {
    return myDatabaseQualification;
  }

  public void setDatabaseQualification(@NotNull QualificationType value) {
    myDatabaseQualification = value;
  }

  public boolean isConcatenateStringsOnEnter() {
    return myConcatenateStringsOnEnter;
  }

  public void setConcatenateStringsOnEnter(boolean value) {
    myConcatenateStringsOnEnter = value;
  }
}
