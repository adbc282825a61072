/*
 * Lets a modifiable database reach its schemas by scanning its families and keeping those whose
 * meta object is of schema kind. getNamespaces returns all of them, and findSchemaByName returns
 * the first one with the given name.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModMixinDatabase extends BasicMixinDatabase, BasicModNamespaceOwner {
  @Override
  @NotNull
  default Iterable<? extends BasicModSchema> getNamespaces() {
    // Each family is cast to ModFamily to read its meta object, and matching families are
    // flattened into one lazy sequence of schemas.
    return JBIterable.from(getFamilies()).
      filter(f -> ((ModFamily<?>)f).getMetaObject().kindOf(BasicModSchema.class)).flatten(Functions.identity());
  }

  @Override
  @Nullable
  @SuppressWarnings("SuspiciousMethodCalls")
  default BasicModSchema findSchemaByName(@NotNull String name) {
    for (Family<?> f: getFamilies()) {
      // Only naming families can be searched by name. The first family holding the name wins, and
      // null means no schema family contains it.
      if (f.getMetaObject().kindOf(BasicModSchema.class) && f instanceof NamingFamily) {
        BasicElement schema = ((NamingFamily<?>)f).get(name);
        if (schema != null) return (BasicModSchema)schema;
      }
    }

    return null;
  }
}
