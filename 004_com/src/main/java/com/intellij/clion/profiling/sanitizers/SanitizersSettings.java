/*
 * Holds application-wide sanitizer preferences: whether reports use a visual representation, and
 * an options string for each sanitizer kind. The platform persists the object as
 * SanitizersSettings in other.xml. getState hands back this very instance for serialization, and
 * loadState copies the saved bean's fields into the current one. Callers reach the shared instance
 * through getInstance.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
        name = "SanitizersSettings",
        storages = {@Storage("other.xml")}
)
public class SanitizersSettings implements PersistentStateComponent<SanitizersSettings> {
  private boolean myUseVisualRepresentation = true;
  // The constructor fills this with one entry per SanitizersKind, so a fresh instance has a key
  // for every kind before any saved state is copied in.
  private Map<SanitizersKind, String> mySanitizersFlags = new HashMap<>();

  public SanitizersSettings() {
    for (SanitizersKind sanitizer : SanitizersKind.values()) {
      mySanitizersFlags.put(sanitizer, getDefaultFlags(sanitizer));
    }
  }

  public boolean isUseVisualRepresentation() {
    return myUseVisualRepresentation;
  }

  @SuppressWarnings("SameParameterValue")
  public void setUseVisualRepresentation(boolean visualRepresentation) {
    myUseVisualRepresentation = visualRepresentation;
  }

  public Map<SanitizersKind, String> getSanitizersFlags() {
    return mySanitizersFlags;
  }

  public void setSanitizersFlags(Map<SanitizersKind, String> sanitizersFlags) {
    // Stores a copy, so later edits to the caller's map do not reach the settings, while the
    // getter returns the held map itself.
    mySanitizersFlags = new HashMap<>(sanitizersFlags);
  }

  @Override
  public @Nullable SanitizersSettings getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull SanitizersSettings state) {
    XmlSerializerUtil.copyBean(state, this);
  }

  public static @NotNull SanitizersSettings getInstance() {
    return ApplicationManager.getApplication().getService(SanitizersSettings.class);
  }

  // Only the address sanitizer gets a non-empty default; every other kind starts with an empty
  // string.
  private static String getDefaultFlags(@NotNull SanitizersKind sanitizer) {
    return sanitizer == SanitizersKind.ADDRESS_SANITIZER ? "detect_stack_use_after_return=false" : "";
  }
}
