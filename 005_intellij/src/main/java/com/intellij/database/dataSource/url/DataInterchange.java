/*
 * Holds the editable properties and user data of a data source editor, and hands project,
 * credentials, driver and data source lookups to a DataSourceFacade. Property writes go into a
 * string map and fire PropertyChangeSupport events; user data lives in a Key map with its own
 * listeners. Each property write runs between startNested and endNested, which track a depth
 * counter and report the depth left after each exit to grouped-change listeners, so one batch ends
 * when 0 is reported. Listeners registered with a parent Disposable are removed when that parent
 * is disposed.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceFacade;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.PairConsumer;
import com.intellij.util.ui.UIUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataInterchange implements DataInterchangeCore {

  public static final Key<?> ACTIVITY = Key.create("ACTIVITY");

  private final DataSourceFacade myConfigurable;
  private final Map<String, String> myProperties = new HashMap<>();
  /**
   * Filled by addPersistentProperty; the getter returns this same set, not a copy.
   */
  private final Set<String> myPersistentProperties = new HashSet<>();
  private final Map<Key, Object> myUserData = new HashMap<>();
  private final PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);
  private final EventDispatcher<UserDataListener> myDispatcher = EventDispatcher.create(UserDataListener.class);
  private final EventDispatcher<NestedChangeListener> myNestedDispatcher = EventDispatcher.create(NestedChangeListener.class);
  /**
   * Raised by startNested and lowered by endNested, so the two calls must always be paired.
   */
  private int myDepth = 0;

  public @NotNull CoroutineScope getCoroutineScope() {
    return myConfigurable.getCoroutineScope();
  }

  public void addGroupedChangeListener(@NotNull NestedChangeListener listener, @NotNull Disposable parent) {
    myNestedDispatcher.addListener(listener, parent);
  }

  public DatabaseCredentials getCredentials() {
    return myConfigurable.getSecretService();
  }

  public DataInterchange(@NotNull DataSourceFacade configurable) {
    myConfigurable = configurable;
  }

  public Project getProject() {
    return myConfigurable.getProject();
  }

  public void showError(@Nls @Nullable String message, @NotNull Object id) {
    myConfigurable.showErrorNotification(message, id);
  }

  public @NotNull Set<String> getPersistentProperties() {
    return myPersistentProperties;
  }

  public void addPersistentProperty(@NotNull String key) {
    myPersistentProperties.add(key);
  }

  @Override
  public void putProperty(@NotNull String key, @Nullable String val) {
    // The finally block lowers the depth even if a listener throws.
    startNested();
    try {
      String prev = myProperties.put(key, val);
      // PropertyChangeSupport fires nothing when the old and new values are equal and non-null, so
      // rewriting the same value notifies no one.
      myPropertyChangeSupport.firePropertyChange(key, prev, val);
    }
    finally {
      endNested();
    }
  }

  public void putProperties(Consumer<PairConsumer<@NotNull String, @Nullable String>> action) {
    startNested();
    try {
      // Records only the value each key had before its first write in the batch, in first-write
      // order. For example, "a" set from x to y and then to z yields one event from x to z.
      Map<String, String> values = new LinkedHashMap<>();
      action.consume((key, value) -> {
        String prev = myProperties.put(key, value);
        if (!values.containsKey(key)) {
          values.put(key, prev);
        }
      });
      for (Map.Entry<String, String> e : values.entrySet()) {
        // Events fire only after every write is applied, so listeners see the whole batch. A key
        // that ends at its original non-null value fires nothing.
        myPropertyChangeSupport.firePropertyChange(e.getKey(), e.getValue(), myProperties.get(e.getKey()));
      }
    }
    finally {
      endNested();
    }
  }

  @Override
  public @Nullable String getProperty(@NotNull String key) {
    return myProperties.get(key);
  }

  public void addPropertyChangeListener(final @NotNull PropertyChangeListener listener, @NotNull Disposable parent) {
    myPropertyChangeSupport.addPropertyChangeListener(listener);
    // Ties removal of the listener to disposal of the parent.
    Disposer.register(parent, new Disposable() {
      @Override
      public void dispose() {
        myPropertyChangeSupport.removePropertyChangeListener(listener);
      }
    });
  }

  public void addPropertyChangeListener(final @NotNull String key, @NotNull PropertyChangeListener listener, @NotNull Disposable parent) {
    myPropertyChangeSupport.addPropertyChangeListener(key, listener);
    Disposer.register(parent, new Disposable() {
      @Override
      public void dispose() {
        myPropertyChangeSupport.removePropertyChangeListener(key, listener);
      }
    });
  }

  public void forceUpdateProperty(@NotNull String key) {
    startNested();
    try {
      String prev = myProperties.get(key);
      // the old value always differs from the current one, so the event is fired
      myPropertyChangeSupport.firePropertyChange(key, prev == null ? "" : null, prev);
    }
    finally {
      endNested();
    }
  }

  public @Nullable <T> T getUserData(@NotNull Key<T> key) {
    // Unchecked cast; the value's type is correct only if it was stored through putUserData with
    // the same Key<T>.
    return (T)myUserData.get(key);
  }

  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    // An equal value is ignored and fires no event. Null is stored as a value rather than removing
    // the entry.
    if (Comparing.equal(getUserData(key), value)) return;

    myUserData.put(key, value);
    fireUserDataChanged(key);
  }

  public void fireUserDataChanged(@NotNull Key<?> changed) {
    myDispatcher.getMulticaster().userDataChanged(changed);
  }

  public void addUserDataListener(@NotNull UserDataListener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  public void startNested() {
    myDepth++;
  }

  public void endNested() {
    // Pre-decrement: listeners receive the depth after leaving this level, which is 0 for the
    // outermost call.
    myNestedDispatcher.getMulticaster().nestedChange(--myDepth);
  }

  public interface UserDataListener extends EventListener {
    void userDataChanged(@NotNull Key<?> changed);
  }

  public interface NestedChangeListener extends EventListener {
    void nestedChange(int depth);
  }

  public @NotNull LocalDataSource buildDataSource() {
    LocalDataSource result = LocalDataSource.temporary();
    // Runs saveData on the UI thread and waits for it, directly if already there, so the result is
    // filled in before it is returned.
    UIUtil.invokeAndWaitIfNeeded(() -> {
      myConfigurable.saveData(result, true, true);
    });

    return result;
  }

  public @Nullable DatabaseDriver getDriver() {
    return myConfigurable.getTempDataSource().getDatabaseDriver();
  }

  public @NotNull LocalDataSource getDataSource() {
    return myConfigurable.getTempDataSource();
  }

  /**
   * Returns the same facade data source as getDataSource, unlike buildDataSource, which fills a
   * new temporary one.
   */
  public @NotNull LocalDataSource getDataSourceRef() {
    return myConfigurable.getTempDataSource();
  }

  public @Nullable StatelessJdbcUrlParser getActiveParser() {
    return myConfigurable.getActiveParser();
  }
}
