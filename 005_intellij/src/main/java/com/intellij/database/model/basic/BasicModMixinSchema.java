package com.intellij.database.model.basic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.families.ModFamily;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Helper for implementing
 * {@link com.intellij.database.model.basic.BasicModSchema} or similar.
 */
public interface BasicModMixinSchema extends BasicMixinSchema {

  /**
   * Returns the table or view with the given <code>name</code>,
   * or {@code null} if such table or view does not exist in this schema.
   *
   * @param name name of the requested table / view
   *
   * @return table / view with the given <code>name</code>, or
   *    {@code null} if such table or view does not exist
   */
  @Override
  default @Nullable BasicModTableOrView getTableOrView(@Nullable String name) {
    // A null name never matches, so the lookup is skipped.
    if (name == null) return null;
    //noinspection ConstantConditions
    return BasicMixinElement.findChild(this, ModelConsts.TABLE_OR_VIEW_KINDS, name, BasicModTableOrView.class);
  }

  /**
   * Clears cached introspection data,
   * making them refresh on next demand.
   */
  default void forgetStuff() {
    // Implementors that are not BasicModSchema are left untouched, so the call does nothing for
    // them.
    if (this instanceof BasicModSchema) {
      BasicModSchema schema = (BasicModSchema)this;
      // All child families (tables and the like) are cleared
      //noinspection unchecked
      for (ModFamily<? extends BasicModElement> f : (List<ModFamily<? extends BasicModElement>>)(List)schema.getFamilies()) {
        // Every child family is emptied, so all tables and other children disappear until
        // introspected again.
        f.clear();
      }
      // Make them forget properties betraying introspected state
      schema.setLastIntrospectionLocalTimestamp(null);
      // Zero is the reset value for the version; the timestamp above uses null instead.
      schema.setLastIntrospectionVersion(0);
    }
  }
}
