// Stand-in for the platform's DefaultBuildDescriptor: a build's id, title, directory and start, with its console
// filters and restart actions.
package com.intellij.build;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.actionSystem.AnAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the four constructor values unchanged; withExecutionFilter and withRestartAction append to
 * lists and return this so calls chain, and the getters return those same lists.
 */
public class DefaultBuildDescriptor implements BuildDescriptor {
  private final Object id;
  private final String title;
  private final String workingDir;
  private final long startTime;
  private final List<Filter> executionFilters = new ArrayList<>();
  private final List<AnAction> restartActions = new ArrayList<>();

  public DefaultBuildDescriptor(Object id, String title, String workingDir, long startTime) {
    this.id = id;
    this.title = title;
    this.workingDir = workingDir;
    this.startTime = startTime;
  }

  @Override public Object getId() { return id; }
  @Override public String getTitle() { return title; }
  @Override public String getWorkingDir() { return workingDir; }
  @Override public long getStartTime() { return startTime; }

  public List<Filter> getExecutionFilters() { return executionFilters; }
  public List<AnAction> getRestartActions() { return restartActions; }

  public DefaultBuildDescriptor withExecutionFilter(Filter filter) {
    executionFilters.add(filter);
    return this;
  }

  public DefaultBuildDescriptor withRestartAction(AnAction action) {
    restartActions.add(action);
    return this;
  }
}
