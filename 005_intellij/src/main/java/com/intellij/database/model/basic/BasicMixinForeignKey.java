/*
 * Supplies default foreign-key behaviour by casting itself to BasicForeignKey and deriving schema,
 * table and column answers from the stored target reference and the resolved target table. Several
 * methods try the resolved table first and fall back to names held in the reference when it is
 * absent. The deprecated DasForeignKey getters are bridged onto the newer properties, with cascade
 * rules mapped to RuleAction and the two deferral flags folded into one Deferrability. Every
 * default assumes the implementing object is a BasicForeignKey, so the cast throws
 * ClassCastException otherwise.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.util.DasUtil;
import com.intellij.util.Functions;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public interface BasicMixinForeignKey extends DasForeignKey {
  /**
   * True only when a target schema name is known and differs from the owner's schema name; a
   * missing reference, owner object or owner schema gives false.
   */
  default boolean isReferencingAnotherSchema() {
    BasicForeignKey self = (BasicForeignKey)this;
    BasicReference ref = self.getRefTableRef();
    if (ref == null) return false;

    @Nullable BasicMajorObject majorObject = self.getMajorObject();
    if (majorObject == null) return false;

    BasicSchema mySchema = majorObject.getSchema();
    if (mySchema == null) return false;

    String refSchemaName = ref.getParentName();
    // The reference's own qualifier wins; the resolved table's schema is consulted only for a
    // non-portable reference without one. E.g. no qualifier, table in "hr", owner in "sales" gives
    // true.
    if (refSchemaName == null && !ref.isPortable()) {
      BasicTable refTable = self.getRefTable();
      refSchemaName = refTable == null ? null : refTable.getSchemaName();
    }
    return refSchemaName != null && !refSchemaName.equals(mySchema.getName());
  }

  /**
   * Returns the schema the target tables belongs to.
   */
  @Nullable
  default BasicSchema getRefSchema() {
    BasicForeignKey self = (BasicForeignKey)this;
    BasicTableOrView table = self.getRefTable();
    // A resolved target table answers directly with its own schema.
    if (table != null) return table.getSchema();

    BasicReference ref = self.getRefTableRef();
    if (ref == null || ref.getName() == null) return null;
    // An unresolved named reference without a qualifier is taken to point into the key's own
    // schema; a qualified but unresolved one gives null.
    return ref.getParentName() == null ? self.getSchema() : null;
  }

  /**
   * Returns the referenced columns of this object participated in the columniation.
   * @see #getRefColumns()
   */
  @NotNull
  default @Unmodifiable List<? extends BasicLikeColumn> getRefCols() {
    BasicForeignKey self = (BasicForeignKey)this;

    // An empty name list or an unresolved table gives an empty list; otherwise each name is looked
    // up in the table's columns, keeping the names' order.
    List<String> refColNames = self.getRefColNames();
    if (refColNames.isEmpty()) return Collections.emptyList();
    BasicTableOrView refTable = self.getRefTable();
    if (refTable == null) return Collections.emptyList();

    NamingFamily<? extends BasicLikeColumn> columns = refTable.getColumns();
    return ContainerUtil.map(refColNames, columns::get);
  }

  @Override
  @NotNull
  default MultiRef<? extends BasicLikeColumn> getRefColumns() {
    BasicForeignKey self = (BasicForeignKey)this;
    BasicTable refTable = self.getRefTable();
    // Each referenced column name is paired with a lookup in the target table's columns; unlike
    // getRefCols, the names are kept even when no table is resolved, and each lookup then gives
    // null.
    return DasUtil.asRef(
      self.getRefColNames(), Functions.id(), name -> refTable == null ? null : (BasicTableOrViewColumn)refTable.getColumns().get(name)
    );
  }

  /**
   * @return name of the schema as specified within the ref, or the name of the referenced schema.
   */
  @Nullable
  default String getRefSchemaName() {
    BasicForeignKey self = (BasicForeignKey)this;
    BasicReference ref = self.getRefTableRef();
    if (ref == null) return null;

    // An explicit qualifier in the reference is returned first; otherwise the name of the schema
    // that getRefSchema works out, which may be the key's own.
    String schemaName = ref.getParentName();
    if (schemaName != null) return schemaName;

    BasicSchema sc = getRefSchema();
    return sc == null ? null : sc.getName();
  }

  /**
   * Prefer {@link BasicForeignKey#getRefTable} instead.
   */

  @Override
  @Deprecated
  default String getRefTableName() {
    BasicForeignKey self = (BasicForeignKey)this;
    BasicReference ref = self.getRefTableRef();
    // The name comes from the reference, given the resolved table, which may be null.
    return ref == null ? null : ref.getName(self.getRefTable());
  }

  /**
   * Prefer {@link #getRefSchemaName()} instead.
   */
  @Override
  @Deprecated
  default String getRefTableSchema() {
    return getRefSchemaName();
  }

  /**
   * Prefer {@link BasicForeignKey#getRefTable} instead.
   */

  @Override
  @Deprecated
  default String getRefTableCatalog() {
    BasicForeignKey self = (BasicForeignKey)this;
    BasicTableOrView refTable = self.getRefTable();
    return DasUtil.getCatalog(refTable);
  }

  /**
   * Use {@link BasicForeignKey#getOnUpdate()} instead.
   */

  @Override
  @Deprecated
  default RuleAction getUpdateRule() {
    return getAction(((BasicForeignKey)this).getOnUpdate());
  }

  /**
   * Use {@link BasicForeignKey#getOnDelete()} instead.
   */

  @Override
  @Deprecated
  default RuleAction getDeleteRule() {
    return getAction(((BasicForeignKey)this).getOnDelete());
  }

  @NotNull
  static RuleAction getAction(CascadeRule update) {
    RuleAction action;
    // Switching on a null rule throws NullPointerException; any rule not listed falls to
    // NO_ACTION.
    switch (update) {
      case restrict:
        action = RuleAction.RESTRICT;
        break;
      case set_null:
        action = RuleAction.SET_NULL;
        break;
      case set_default:
        action = RuleAction.SET_DEFAULT;
        break;
      case cascade:
        action = RuleAction.CASCADE;
        break;
      default:
        action = RuleAction.NO_ACTION;
        break;
    }
    return action;
  }

  /**
   * Use {@link BasicForeignKey#isDeferrable()} and {@link BasicForeignKey#isInitiallyDeferred()} instead.
   */

  @Override
  @Deprecated
  @SuppressWarnings("deprecation")
  default Deferrability getDeferrability() {
    BasicForeignKey self = (BasicForeignKey)this;
    // A non-deferrable key ignores the initially-deferred flag; a deferrable one picks
    // INITIALLY_DEFERRED or INITIALLY_IMMEDIATE from it.
    return self.isDeferrable() ? self.isInitiallyDeferred() ? Deferrability.INITIALLY_DEFERRED : Deferrability.INITIALLY_IMMEDIATE
                               : Deferrability.NOT_DEFERRABLE;
  }
}
