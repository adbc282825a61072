/*
 * Refers to target columns by a fixed list of names. An empty list is the default: create returns
 * null for it and export writes nothing. Import turns an absent ColNames property back into an
 * empty list and so into null, which keeps export and import round trips consistent.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicByColumnNamesReference extends BasicByColumnsReference {
  /**
   * Never empty for a constructed instance, because create rejects the empty list; equality and
   * hashing compare it element by element in order.
   */
  private final @NotNull List<String> colNames;

  private BasicByColumnNamesReference(@NotNull List<String> colNames) {
    this.colNames = colNames;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BasicByColumnNamesReference)) return false;

    BasicByColumnNamesReference reference = (BasicByColumnNamesReference)o;
    return colNames.equals(reference.colNames);
  }

  @Override
  public int hashCode() {
    return Objects.hash(colNames);
  }

  public @NotNull List<String> getColNames() {
    return colNames;
  }

  @Override
  protected @NotNull <T extends BasicElement> List<String> getColNames(@NotNull T target) {
    // The names do not depend on the target, so every target gets the same list.
    return getColNames();
  }

  public static @Nullable BasicByColumnNamesReference create(@NotNull List<String> colNames) {
    return isDefault(colNames) ? null : new BasicByColumnNamesReference(colNames);
  }

  private static boolean isDefault(@NotNull List<String> colNames) {
    return colNames.isEmpty();
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    if (!isDefault(colNames)) {
      consumer.accept("ColNames", StringUtil.notNullize(PropertyConverter.exportListOfString(colNames)));
    }
  }

  public static @Nullable BasicByColumnNamesReference importProperties(@NotNull NameValueGetter<String> properties) {
    String prop = properties.get("ColNames");
    // A missing property becomes an empty list, which create then maps to null.
    List<String> colNames = prop == null ? Collections.emptyList() : PropertyConverter.importListOfString(prop);
    return create(colNames);
  }

  @Override
  public String toString() {
    return "colNames=[" + StringUtil.join(colNames, ", ") + "]";
  }
}
