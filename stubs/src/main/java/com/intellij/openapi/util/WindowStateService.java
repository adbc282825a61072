// Stand-in for the platform's remembered window locations, by key (a project service).
package com.intellij.openapi.util;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.awt.Point;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service(Service.Level.PROJECT)
public final class WindowStateService {
  /**
   * Memory only here; the platform's service saves locations with the project.
   */
  private final Map<String, Point> myLocations = new ConcurrentHashMap<>();

  public static WindowStateService getInstance(Project project) { return project.getService(WindowStateService.class); }

  public Point getLocation(String key) { return myLocations.get(key); }

  public void putLocation(String key, Point location) { myLocations.put(key, location); }
}
