/*
 * Holds a component's persisted XML state as an interned element. When a delegate is attached,
 * getState refreshes that copy from the delegate only if the delegate's modification count has
 * changed. States loaded from storage are tagged with version Integer.MIN_VALUE, and the delegate
 * is told of an external change only when the element being loaded is not the one already held.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.util.ModificationTracker;

import org.jdom.Element;
import org.jdom.JDOMInterner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class DelegatingPersistentStateComponent implements PersistentStateComponent<Element> {
  @NotNull
  private static final Element EMPTY_STATE = JDOMInterner.INSTANCE.internElement(new Element ("empty"));
  /**
   * Starts as the interned empty element; becomes null if storeState is given a null state.
   */
  private Element myState = EMPTY_STATE;
  private long myStateVersion;
  private StateDelegate myStateDelegate;

  @Override
  public void loadState(@NotNull Element state) {
    // Integer.MIN_VALUE marks a state that came from storage rather than from the delegate
    if (storeState(state, Integer.MIN_VALUE)) {
      StateDelegate delegate = myStateDelegate;
      if (delegate != null) {
        delegate.onExternalChange();
      }
    }
  }

  public void noStateLoaded() {
    loadState(EMPTY_STATE);
  }

  public void setStateDelegate(@Nullable StateDelegate stateDelegate) {
    myStateDelegate = stateDelegate;
  }

  @Override
  public Element getState() {
    StateDelegate delegate = myStateDelegate;
    if (delegate != null) {
      // Comparing the count with the last stored version avoids rebuilding the delegate's state
      // when nothing changed. After a load the stored version is Integer.MIN_VALUE, so the next
      // getState normally re-reads the delegate.
      long version = delegate.getModificationCount();
      if (version != myStateVersion) {
        storeState(delegate.getState(), version);
      }
    }
    return getStoredState();
  }

  public Element getStoredState() {
    return myState;
  }

  public boolean storeState(@Nullable Element state, long stateVersion) {
    // The identity comparison below depends on this interned instance rather than on the caller's
    // element.
    Element newState = state == null ? null : JDOMInterner.INSTANCE.internElement(state);
    // Only a storage load of the element already held is skipped. A store with any other version
    // always replaces the state and the version and returns true.
    if (myState == newState && stateVersion == Integer.MIN_VALUE) {
      return false;
    }

    myState = newState;
    myStateVersion = stateVersion;
    return true;
  }

  interface StateDelegate extends ModificationTracker {
    @NotNull Element getState();
    void onExternalChange();
  }
}
