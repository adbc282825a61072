/*
 * Keeps a project's list of DDL mappings in memory and saves it as XML through the platform's
 * persistent state mechanism. Callers change the list with update, add and remove. They query it
 * by mapping id, or by the ids of the two data sources a mapping links; the query methods return
 * JBIterable filters built over the live list. getState writes each mapping as a "mapping" child
 * of a "ddl-mappings" element, and loadState rebuilds the list from those children.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

@Service(Service.Level.PROJECT)
@State(name = "DdlMappings", storages = {@Storage("sqlDataSources.xml")})
public final class DdlMappingsManager implements PersistentStateComponent<Element> {
  private final Project myProject;
  // Entries keep insertion order. add and loadState do not check ids, so two entries may share a
  // unique id, and findById then returns the first of them.
  private final List<DdlMapping> myMappings = new ArrayList<>();

  public static @NotNull DdlMappingsManager getInstance(@NotNull Project project) {
    return project.getService(DdlMappingsManager.class);
  }

  public DdlMappingsManager(@NotNull Project project) {
    myProject = project;
  }

  // Swaps any stored mapping with the same unique id for the given object, which moves it to the
  // end of the list. If the stored entry is this very object, nothing changes. If nothing matches,
  // or the id is null, model is simply appended.
  public void update(@NotNull DdlMapping model) {
    DdlMapping mapping = findById(model.getUniqueId());
    if (mapping == model) return;
    if (mapping != null) {
      myMappings.remove(mapping);
    }
    myMappings.add(model);
  }

  public void add(@NotNull DdlMapping mapping) {
    myMappings.add(mapping);
  }

  public void remove(@NotNull DdlMapping mapping) {
    myMappings.remove(mapping);
  }

  public @NotNull List<DdlMapping> getMappings() {
    // Returns the backing list itself, so changes made through it change the manager's state.
    return myMappings;
  }

  public @NotNull JBIterable<DdlMapping> iterateMappings() {
    return JBIterable.from(getMappings());
  }

  // Linear scan in list order; a null id never matches, not even a mapping whose own id is null.
  public @Nullable DdlMapping findById(@Nullable String uuid) {
    if (uuid != null) {
      for (DdlMapping mapping : myMappings) {
        if (uuid.equals(mapping.getUniqueId())) {
          return mapping;
        }
      }
    }
    return null;
  }

  public @NotNull JBIterable<DdlMapping> findByDataSourceId(@Nullable String uuid) {
    if (uuid == null) return JBIterable.empty();

    return findByDataSourceId(iterateMappings(), uuid);
  }

  public @NotNull JBIterable<DdlMapping> findByDdlDataSourceId(@Nullable String uuid) {
    if (uuid == null) return JBIterable.empty();

    return findByDdlDataSourceId(iterateMappings(), uuid);
  }

  // Chains both filters, so only mappings matching both ids are returned. A null for either id
  // gives an empty result rather than dropping that criterion.
  public @NotNull JBIterable<DdlMapping> findByDataSources(@Nullable String dataSourceId, @Nullable String ddlDataSourceId) {
    if (dataSourceId == null || ddlDataSourceId == null) return JBIterable.empty();

    JBIterable<DdlMapping> iterable = findByDataSourceId(iterateMappings(), dataSourceId);
    return findByDdlDataSourceId(iterable, ddlDataSourceId);
  }

  // The static form lets a caller narrow an iterable it has already filtered, as findByDataSources
  // does.
  public static @NotNull JBIterable<DdlMapping> findByDataSourceId(JBIterable<DdlMapping> iterable, @NotNull String uuid) {
    return iterable.filter(mapping -> mapping.isDataSourceId(uuid));
  }

  public static @NotNull JBIterable<DdlMapping> findByDdlDataSourceId(JBIterable<DdlMapping> iterable, @NotNull String uuid) {
    return iterable.filter(mapping -> mapping.isDdlDataSourceId(uuid));
  }

  @Override
  public Element getState() {
    Element container = new Element("ddl-mappings");
    for (DdlMapping mapping : myMappings) {
      container.addContent(mapping.saveState(new Element("mapping")));
    }
    return container;
  }

  // Replaces whatever the list already holds with the loaded mappings.
  @Override
  public void loadState(@NotNull Element state) {
    myMappings.clear();
    for (Element child : state.getChildren("mapping")) {
      add(DdlMapping.load(child));
    }
  }

  @TestOnly
  public void clear() {
    // Iterates over a copy because removing from myMappings while looping over it directly would
    // throw ConcurrentModificationException.
    new ArrayList<>(getMappings()).forEach(this::remove);
  }
}
