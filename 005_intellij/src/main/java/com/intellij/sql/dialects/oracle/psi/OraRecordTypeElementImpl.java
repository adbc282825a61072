/*
 * Builds the type of a PL/SQL RECORD declaration. The shared base hands createDasType the record's
 * fields as typed columns, and the record type returned here serves those fields as its column
 * scope and builds its description from them.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.dialects.oracle.types.OraRecordType;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.types.DasScope;
import com.intellij.database.types.DasSimpleScope;
import com.intellij.database.types.DasSimpleTypeClass;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeClass;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlRecordTypeElementBase;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A PL/SQL record type, RECORD (field type, ...): its fields are the columns of the type it gives.
 */
public class OraRecordTypeElementImpl extends SqlRecordTypeElementBase {
  /**
   * One type class object is returned by every record type built here.
   */
  private static final DasSimpleTypeClass TYPE_CLASS = new DasSimpleTypeClass("<record>");

  public OraRecordTypeElementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  protected @NotNull DasType createDasType(@NotNull JBIterable<DasTypedObject> columns) {
    // The fields are taken as a list once, so the scope and the description read the same fields
    // each time they are asked.
    List<DasTypedObject> fields = columns.toList();
    return new OraRecordType() {
      @Override
      public @NotNull DasScope<DasTypedObject> getColumnScope() {
        return new DasSimpleScope<>(fields, null);
      }

      @Override
      public @NotNull DasTypeClass getTypeClass() {
        return TYPE_CLASS;
      }

      @Override
      public @NotNull String getDescription() {
        // Each field is written as its name, a space and its type's description, and the fields
        // are joined by commas inside RECORD ( ).
        return "RECORD (" + StringUtil.join(fields, f -> f.getName() + " " + f.getDasType().getDescription(), ", ") + ")";
      }
    };
  }
}
