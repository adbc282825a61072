/*
 * Helpers for building a modifiable database model from SQL. hardWarning fails with an
 * AssertionError in unit tests or when no Application exists, and otherwise only logs a warning.
 * createObject returns the child of the given kind under parent. A singleton family yields its one
 * element. Any other family is searched by name, honouring quoting and identity; a match is reused
 * with its sync-pending flag cleared, and otherwise a new element is created and named.
 */
package com.intellij.database.script;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlModelBuilderUtils {
  private static final Logger LOG = Logger.getInstance(SqlModelBuilderUtils.class);

  public static void hardWarning(@NotNull String message) {
    Application app = ApplicationManager.getApplication();

    if (app == null || app.isUnitTestMode()) {
      throw new AssertionError(message);
    }
    else {
      LOG.warn(message);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public static BasicModElement createObject(@NotNull BasicModElement parent,
                                             @NotNull String name,
                                             boolean isQuoted,
                                             @Nullable String identity,
                                             @NotNull ObjectKind kind) {
    BasicModElement obj;
    // Assumes parent is a BasicModMixinElement. Returns null when the parent has no family for
    // this kind.
    ModFamily<? extends BasicModElement> family = ((BasicModMixinElement)parent).familyOf(kind);
    if (family == null) return null;
    if (family instanceof ModSingletonFamily) {
      obj = ((ModSingletonFamily<? extends BasicModElement>)family).createOrGet();
    }
    else {
      // The name condition also depends on the quoted flag, the identity and the parent's model.
      Condition<DasObject> c = DbSqlUtilCore.byName(name, isQuoted, identity, ((BasicModMixinElement)parent).getModel());
      obj = family.find(o -> c.value(o));

      if (obj != null && !obj.isSyncPending()) {
        // A settled match found with an empty name is discarded unless it is a namespace, so a new
        // element is created instead.
        if (StringUtil.isEmpty(name) && !(obj instanceof BasicNamespace)) obj = null;
      }
      if (obj instanceof BasicOverloadable) {
        int i = 0;
      }
      if (obj == null) {
        obj = ((ModFamily)family).createNewOne();
        // Only named element types receive the name.
        if (obj instanceof BasicModNamedElement) ((BasicModNamedElement)obj).setName(name);
      }
      else {
        // Also reached for matches that are still sync-pending, which this call clears.
        obj.resetSyncPending();
      }
    }
    return obj;
  }
}
