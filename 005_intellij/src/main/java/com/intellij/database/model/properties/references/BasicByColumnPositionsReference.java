/*
 * Refers to target columns by their positions in the target's table. create treats an empty
 * position list as the default and returns null, export skips that default, and import maps a
 * missing ColPositions property back to it. Column names are computed per target: the enclosing
 * table is found, and each position is turned into a name through the model helper for that
 * target's DBMS.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.ModelUtil;
import com.intellij.database.Dbms;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLikeColumn;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class BasicByColumnPositionsReference extends BasicByColumnsReference {
  /**
   * Kept in order and never empty for a constructed instance, because create rejects the empty
   * list.
   */
  private final @NotNull List<Short> colPositions;

  private BasicByColumnPositionsReference(@NotNull List<Short> colPositions) {
    this.colPositions = colPositions;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BasicByColumnPositionsReference)) return false;

    BasicByColumnPositionsReference reference = (BasicByColumnPositionsReference)o;
    return colPositions.equals(reference.colPositions);
  }

  @Override
  public int hashCode() {
    return Objects.hash(colPositions);
  }

  @Override
  protected @Unmodifiable <T extends BasicElement> @Nullable List<String> getColNames(@NotNull T target) {
    BasicLikeTable targetTable = DasUtil.getParentOfClass(target, BasicLikeTable.class, false);
    // Without an enclosing table there are no columns to name, so null is returned instead of a
    // list.
    if (targetTable == null) return null;

    // Turning a position into a column name is left to the DBMS-specific helper, which is looked
    // up from the target's own DBMS.
    Dbms dbms = ModelUtil.getDbms(target);
    ModelHelper helper = ModelFacade.forDbms(dbms).getModelHelper();
    PositioningNamingFamily<? extends BasicLikeColumn> columns = targetTable.getColumns();
    // The result keeps the order and count of colPositions; for example, positions [2, 1] give the
    // name the helper reports for position 2, then the one for position 1.
    return ContainerUtil.map(colPositions, pos -> helper.getColumnName(columns, pos));
  }

  public static @Nullable BasicByColumnPositionsReference create(@NotNull List<Short> colPositions) {
    return isDefault(colPositions) ? null : new BasicByColumnPositionsReference(colPositions);
  }

  private static boolean isDefault(@NotNull List<Short> colPositions) {
    return colPositions.isEmpty();
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    if (!isDefault(colPositions)) {
      consumer.accept("ColPositions", StringUtil.notNullize(PropertyConverter.exportListOfShort(colPositions)));
    }
  }

  public static @Nullable BasicByColumnPositionsReference importProperties(@NotNull NameValueGetter<String> properties) {
    String prop = properties.get("ColPositions");
    // A missing property becomes an empty list, which create maps to null, matching the export
    // that writes nothing for the default.
    List<Short> colPositions = prop == null ? Collections.emptyList() : PropertyConverter.importListOfShort(prop);
    return create(colPositions);
  }

  @Override
  public String toString() {
    // Positions are joined in stored order, so references that differ only in order print
    // differently, just as they compare unequal.
    return "colPositions=[" + StringUtil.join(colPositions, ", ") + "]";
  }
}
