package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.lang.OCLanguageKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** How one source file of a target is compiled, on top of its language's settings. */
public final class CMakeFileSettings {
  private final @Nullable OCLanguageKind myLanguageKind;
  private final @Nullable CMakeConfigurationSettings myLanguageSettings;
  private final @NotNull List<String> myLeadFlags;
  private final @NotNull List<String> myFlags;
  private final @NotNull List<String> myDefines;
  private final boolean myIsModule;

  public CMakeFileSettings(@Nullable OCLanguageKind languageKind, @Nullable CMakeConfigurationSettings languageSettings,
                           @NotNull List<String> leadFlags, @NotNull List<String> flags, @NotNull List<String> defines,
                           boolean isModule) {
    myLanguageKind = languageKind;
    myLanguageSettings = languageSettings;
    myLeadFlags = leadFlags;
    myFlags = flags;
    myDefines = defines;
    myIsModule = isModule;
  }

  public @Nullable OCLanguageKind getLanguageKind() { return myLanguageKind; }

  public @Nullable CMakeConfigurationSettings getLanguageSettings() { return myLanguageSettings; }

  public @NotNull List<String> getLeadFlags() { return myLeadFlags; }

  public @NotNull List<String> getFlags() { return myFlags; }

  public @NotNull List<String> getDefines() { return myDefines; }

  public boolean isModule() { return myIsModule; }

  /** The build system's target that builds only this file's object; the File API reply names none. */
  public @Nullable String getObjectTargetName() { return null; }
}
