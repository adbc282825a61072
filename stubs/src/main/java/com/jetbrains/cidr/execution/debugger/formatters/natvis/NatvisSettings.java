// Stand-in for the debugger's Natvis settings: whether Visual Studio's visualizers are searched, and the folders searched.
package com.jetbrains.cidr.execution.debugger.formatters.natvis;

import com.intellij.openapi.application.ApplicationManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class NatvisSettings {
  public boolean searchInVS = true;
  private List<Path> mySearchPaths = new ArrayList<>();

  public static NatvisSettings getInstance() { return ApplicationManager.getApplication().getService(NatvisSettings.class); }

  public void setSearchPaths(List<Path> searchPaths) { mySearchPaths = new ArrayList<>(searchPaths); }
}
