// Stand-in for the platform's TestStateStorage: the last state of each test a project ran, by test URL.
package com.intellij.execution;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service(Service.Level.PROJECT)
public final class TestStateStorage {
  private final Map<String, Object> states = new ConcurrentHashMap<>();

  public static TestStateStorage getInstance(Project project) { return project.getService(TestStateStorage.class); }

  public Collection<String> getKeys() { return List.copyOf(states.keySet()); }

  public void removeState(String key) { states.remove(key); }
}
