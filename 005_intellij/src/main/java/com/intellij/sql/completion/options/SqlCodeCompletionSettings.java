/*
 * Holds the SQL completion options as one application-wide service, persisted in editor.xml under
 * the code settings category. The platform serializes the object returned by getState, which is
 * this instance, so each annotated field maps to the XML attribute or tag named on it. On load,
 * loadState copies the deserialized bean's fields onto this instance, so callers holding the
 * result of getInstance see the new values. The boolean fields are volatile so a value set on one
 * thread is visible to readers on others.
 */
package com.intellij.sql.completion.options;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.MapAnnotation;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "SqlCodeCompletionSettings",
  storages = {@Storage("editor.xml")},
  category = SettingsCategory.CODE
)
public class SqlCodeCompletionSettings implements PersistentStateComponent<SqlCodeCompletionSettings> {
  // Each field initializer is the default that applies when the stored XML lacks that attribute.
  @Attribute("USE_ALIAS_JOIN_COMPLETION")
  private volatile boolean myUseAliasInJoinCompletion = true;

  @Attribute("AUTO_ALIAS_TABLE")
  private volatile boolean myAutoAliasTable = false;

  @Attribute("INVERT_ON_ORDER")
  private volatile boolean myInvertOrderInOnClause = false;

  @Attribute("NON_STRICT_FOREIGN_KEYS")
  private volatile boolean mySupportNonStrictForeignKeys = true;

  @Attribute("SUGGEST_ALIAS_NAMES")
  private volatile boolean mySuggestAliasNames = true;

  @Attribute("SUGGEST_ALL_OBJECTS")
  private volatile boolean mySuggestAllObjects = false;

  // Written as bare entries with the key in a "table-name" attribute; unlike the booleans this
  // field is not volatile, and the map holds no entries until one is added.
  @Tag("CUSTOM_ALIAS_MAPPINGS")
  @MapAnnotation(surroundWithTag = false, surroundKeyWithTag = false, surroundValueWithTag = false, keyAttributeName = "table-name")
  private Map<String, String> myCustomMappings = new HashMap<>();

  @Attribute("SUGGEST_OBJECTS_FROM_SEARCH_PATH_ONLY")
  private volatile boolean mySuggestObjectsFromSearchPathOnly = false;

  // An empty string means no extra characters beyond the defaults.
  @Attribute("ADDITIONAL_CHARS_TO_ACCEPT_COMPLETION")
  private @NotNull String myAdditionalCharsToAcceptCompletion = "";

  @Override
  public @Nullable SqlCodeCompletionSettings getState() {
    // The live instance doubles as its own state bean, so no separate snapshot is made.
    return this;
  }

  @Override
  public void loadState(@NotNull SqlCodeCompletionSettings state) {
    // Copies field by field onto this instance rather than replacing it, keeping the service
    // object identity stable.
    XmlSerializerUtil.copyBean(state, this);
  }

  public @NotNull String getAdditionalCharsToAcceptCompletion() {
    return myAdditionalCharsToAcceptCompletion;
  }

  public void setAdditionalCharsToAcceptCompletion(@NotNull String charsToAcceptCompletion) {
    myAdditionalCharsToAcceptCompletion = charsToAcceptCompletion;
  }

  public boolean isUseAliasInJoinCompletion() {
    return myUseAliasInJoinCompletion;
  }

  public void setUseAliasInJoinCompletion(boolean useAliasInJoinCompletion) {
    myUseAliasInJoinCompletion = useAliasInJoinCompletion;
  }

  public boolean isAutoAliasTable() {
    return myAutoAliasTable;
  }

  public void setAutoAliasTable(boolean autoAliasTable) {
    myAutoAliasTable = autoAliasTable;
  }

  public Map<String, String> getCustomMappings() {
    // Returns the stored map itself, so changes made to it change the settings directly.
    return myCustomMappings;
  }

  public void setCustomMappings(Map<String, String> customMappings) {
    // Replaces the reference; later edits to the passed map are seen through getCustomMappings.
    myCustomMappings = customMappings;
  }

  public boolean isInvertOrderInOnClause() {
    return myInvertOrderInOnClause;
  }

  public void setInvertOrderInOnClause(boolean invertOrderInOnClause) {
    myInvertOrderInOnClause = invertOrderInOnClause;
  }

  public boolean isSupportNonStrictForeignKeys() {
    return mySupportNonStrictForeignKeys;
  }

  public void setSupportNonStrictForeignKeys(boolean supportNonStrictForeignKeys) {
    mySupportNonStrictForeignKeys = supportNonStrictForeignKeys;
  }

  public boolean isSuggestAliasNames() {
    return mySuggestAliasNames;
  }

  public void setSuggestAliasNames(boolean suggestAliasNames) {
    mySuggestAliasNames = suggestAliasNames;
  }

  public boolean isSuggestAllObjects() {
    return mySuggestAllObjects;
  }

  public void setSuggestAllObjects(boolean suggestAllObjects) {
    mySuggestAllObjects = suggestAllObjects;
  }

  public boolean isSuggestObjectsFromSearchPathOnly() {
    return mySuggestObjectsFromSearchPathOnly;
  }

  public void setSuggestObjectsFromSearchPathOnly(boolean suggestObjectsFromSearchPathOnly) {
    mySuggestObjectsFromSearchPathOnly = suggestObjectsFromSearchPathOnly;
  }

  public static SqlCodeCompletionSettings getInstance() {
    // Looked up as an application service, so every caller gets the same shared instance.
    return ApplicationManager.getApplication().getService(SqlCodeCompletionSettings.class);
  }
}
