// Stand-in for the platform's history of started run configurations (a project service whose state can be replaced).
package com.intellij.execution.ui;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

@Service(Service.Level.PROJECT)
public final class RunConfigurationStartHistory {
  public static final class State {
    public List<String> history = new ArrayList<>();
  }

  private State myState = new State();

  public static RunConfigurationStartHistory getInstance(Project project) { return project.getService(RunConfigurationStartHistory.class); }

  public State getState() { return myState; }

  public void loadState(State state) { myState = state; }
}
