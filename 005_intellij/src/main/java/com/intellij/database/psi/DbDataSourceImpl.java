/*
 * Presents a raw data source as a PSI element: its name, version, model, comment and connection
 * come from the delegate, and the element stands for its model's root. findElement turns the
 * model's objects into wrappers made by DbElementImpl.create and caches them in a map tied to the
 * model instance it was filled from. When the delegate hands out a new model, the next lookup
 * empties that cache, so wrappers of the old model are not returned. findObjects walks an
 * ObjectPath from its top step down, and getNameIndex rebuilds its index whenever the delegate's
 * modification count moves.
 */
package com.intellij.database.psi;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.RawDataSource;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.Version;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source of the project as PSI: the raw data source it stands for, whose model's objects it wraps, each once
 * for as long as the model stays the same.
 */
public final class DbDataSourceImpl extends FakePsiElement implements DbDataSource {
  private final Project myProject;
  private final RawDataSource myDelegate;
  /**
   * Wrappers keyed by the raw model object; the entries belong to myElementsModel and are dropped
   * when that model is replaced.
   */
  private final Map<DasObject, DbElement> myElements = new ConcurrentHashMap<>();
  private DasModel myElementsModel;
  private ModelNameIndex myNameIndex;
  private long myNameIndexStamp = -1;

  DbDataSourceImpl(@NotNull Project project, @NotNull RawDataSource delegate) {
    myProject = project;
    myDelegate = delegate;
  }

  @Override
  public @NotNull RawDataSource getDelegate() {
    return myDelegate;
  }

  @Override
  public @NotNull DbDataSource getDataSource() {
    return this;
  }

  @Override
  public @NotNull String getName() {
    return myDelegate.getName();
  }

  @Override
  public @NotNull String getUniqueId() {
    return myDelegate.getUniqueId();
  }

  @Override
  public @NotNull Dbms getDbms() {
    return myDelegate.getDbms();
  }

  @Override
  public @Nullable Version getVersion() {
    return myDelegate.getVersion();
  }

  @Override
  public @NotNull DasModel getModel() {
    return myDelegate.getModel();
  }

  @Override
  public @NotNull NameVersion getDatabaseVersion() {
    return myDelegate.getDatabaseVersion();
  }

  @Override
  public @Nullable RawConnectionConfig getConnectionConfig() {
    return myDelegate.getConnectionConfig();
  }

  /** The data source stands for its model's root. */
  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  public boolean isQuoted() {
    return false;
  }

  @Override
  public @Nullable String getComment() {
    return myDelegate.getComment();
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    // A null kind keeps every root. Each root goes through findElement, so callers get this data
    // source's wrappers and not raw objects.
    return getModel().getModelRoots().filter(o -> kind == null || o.getKind() == kind).map(this::findElement);
  }

  @Override
  public @Nullable Icon getIcon() {
    return myDelegate instanceof Iconable ? ((Iconable)myDelegate).getIcon(0) : null;
  }

  @Override
  public @Nullable DbElement findElement(@Nullable DasObject object) {
    // A wrapper that already belongs to this data source is returned as it is; a wrapper of
    // another data source falls through and is unwrapped.
    if (object instanceof DbElement && ((DbElement)object).getDataSource() == this) return (DbElement)object;
    Object unwrapped = DbImplUtilCore.unwrap(object);
    // The delegate itself and any root object map to this element, since the data source stands
    // for the root.
    if (unwrapped == myDelegate) return this;
    if (!(unwrapped instanceof DasObject raw)) return null;
    if (raw.getKind() == ObjectKind.ROOT) return this;
    DasModel model = getModel();
    // Objects outside the current model get null, so the cache only ever holds objects of
    // myElementsModel.
    if (!model.contains(raw)) return null;
    // The check and the swap run under one lock, so two threads that both see a new model cannot
    // interleave them. For example, after a refresh getModel returns model B: the first lookup
    // clears the wrappers made for model A and records B.
    synchronized (myElements) {
      if (myElementsModel != model) {
        myElements.clear();
        myElementsModel = model;
      }
    }
    // computeIfAbsent keeps one wrapper per raw object in the map for as long as the model stays
    // the same.
    return myElements.computeIfAbsent(raw, o -> DbElementImpl.create(this, o));
  }

  @Override
  public @Nullable DbElement findElement(@NotNull ObjectPath path) {
    return findElement(findObjects(path).first());
  }

  @Override
  public @NotNull JBIterable<DasObject> findObjects(@NotNull ObjectPath path) {
    List<ObjectPath> steps = new ArrayList<>();
    // Parents are prepended, so the steps run from the top of the path down; a path for table t in
    // schema s gives [s, t].
    for (ObjectPath p = path; p != null; p = p.getParent()) steps.add(0, p);
    JBIterable<DasObject> objects = JBIterable.from(getModel().getModelRoots()).map(o -> (DasObject)o);
    for (int i = 0; i < steps.size(); i++) {
      ObjectPath step = steps.get(i);
      // The first step is matched among the model roots; each later step looks among the children,
      // of the step's kind, of the previous step's matches.
      JBIterable<DasObject> level = i == 0 ? objects : objects.flatMap(o -> o.getDasChildren(step.kind));
      // collect keeps each level's matches as a list, so later steps do not run the earlier
      // filters again.
      objects = level.filter(o -> o.getKind() == step.kind && o.getName().equals(step.name)).collect();
    }
    return objects;
  }

  @Override
  public @NotNull DatabaseDialect getDatabaseDialect() {
    return DbImplUtilCore.getDatabaseDialect(getDbms());
  }

  @Override
  public @NotNull Language getQueryLanguage() {
    // A local data source uses the language set for it; any other uses the SQL dialect of its
    // DBMS.
    return myDelegate instanceof LocalDataSource ? DbSqlUtilCore.getLanguage((LocalDataSource)myDelegate)
                                                  : DbSqlUtilCore.getSqlDialect(getDbms());
  }

  @Override
  public boolean isWritable() {
    // Only a local data source marked read-only is not writable.
    return !(myDelegate instanceof LocalDataSource && ((LocalDataSource)myDelegate).isReadOnly());
  }

  @Override
  public boolean isLoading() {
    // Asks the manager whose list holds the delegate; with no such manager the data source counts
    // as not loading.
    DataSourceManager<RawDataSource> manager = DataSourceManager.byDataSource(myProject, myDelegate);
    return manager != null && manager.isLoading(myDelegate);
  }

  @Override
  public @NotNull Function<DasObject, DbElement> mapper() {
    return this::findElement;
  }

  /** Built again once the data source has changed (a new model, a refresh). */
  @Override
  public synchronized @NotNull ModelNameIndex getNameIndex() {
    long stamp = getModificationTracker().getModificationCount();
    if (myNameIndex == null || stamp != myNameIndexStamp) {
      myNameIndex = new ModelNameIndexImpl(getModel());
      myNameIndexStamp = stamp;
    }
    return myNameIndex;
  }

  @Override
  public @NotNull ModificationTracker getModificationTracker() {
    // A delegate that counts no changes gets a tracker stuck at 0, so the name index is built once
    // and then kept.
    return myDelegate instanceof ModificationTracker ? (ModificationTracker)myDelegate : () -> 0;
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public boolean isValid() {
    return !myProject.isDisposed();
  }

  @Override
  public String toString() {
    return "DbDataSource(" + getName() + ")";
  }
}
