// Stand-in for the platform's LookupListener: told of a lookup's items shown, chosen or cancelled.
package com.intellij.codeInsight.lookup;

public interface LookupListener {
  default boolean beforeItemSelected(LookupEvent event) { return true; }

  default void firstElementShown() { }

  default void itemSelected(LookupEvent event) { }

  default void lookupCanceled(LookupEvent event) { }

  default void lookupShown(LookupEvent event) { }

  default void currentItemChanged(LookupEvent event) { }
}
