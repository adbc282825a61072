/*
 * Stores Valgrind's executable path, memcheck options and suppression files as application-wide
 * state persisted in other.xml. getState returns the object itself, and loadState copies a loaded
 * bean's fields into it, so callers that hold the getInstance object keep seeing current values.
 */
package com.intellij.cidr.profiling.valgrind;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.util.xmlb.XmlSerializerUtil;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Valgrind settings: the executable, the options passed to memcheck and the suppression files.
 */
@State(
        name = "ValgrindSettings",
        storages = {@Storage("other.xml")}
)
public class ValgrindSettings implements PersistentStateComponent<ValgrindSettings> {
  // the valgrind found on PATH, as the run checks that the executable exists
  private String myValgrindPath = defaultValgrindPath();
  // Default memcheck options: a full leak check at medium resolution, origin tracking for
  // uninitialised values, and no vgdb server.
  private String myAnalysisOptions = "--leak-check=full --leak-resolution=med --track-origins=yes --vgdb=no";
  private List<String> mySuppressionFiles = new ArrayList<>();

  public String getValgrindPath() { return myValgrindPath; }

  public void setValgrindPath(String valgrindPath) { myValgrindPath = valgrindPath; }

  public String getAnalysisOptions() { return myAnalysisOptions; }

  public void setAnalysisOptions(String analysisOptions) { myAnalysisOptions = analysisOptions; }

  public List<String> getSuppressionFiles() { return mySuppressionFiles; }

  // Stores a copy, so later changes to the caller's list do not reach the settings;
  // getSuppressionFiles, by contrast, returns the live list.
  public void setSuppressionFiles(List<String> suppressionFiles) { mySuppressionFiles = new ArrayList<>(suppressionFiles); }

  @Override
  public ValgrindSettings getState() { return this; }

  @Override
  public void loadState(@NotNull ValgrindSettings state) { XmlSerializerUtil.copyBean(state, this); }

  private static String defaultValgrindPath() {
    File found = PathEnvironmentVariableUtil.findInPath("valgrind");
    // When PATH has no valgrind, the bare name is kept.
    return found == null ? "valgrind" : found.getPath();
  }

  public static @NotNull ValgrindSettings getInstance() {
    return ApplicationManager.getApplication().getService(ValgrindSettings.class);
  }
}
