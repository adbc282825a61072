/*
 * Declares a security predicate inside a policy: its predicate type, operation type and definition
 * text, plus a reference to the target MsTable. A default method casts the parent element back to
 * its MsSecurityPolicy.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.dialects.mssql.model.properties.MsPropertyConverter;
import com.intellij.database.dialects.mssql.model.properties.MsSecurityPredicateOperation;
import com.intellij.database.dialects.mssql.model.properties.MsSecurityPredicateType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's security predicate of a policy as its callers use it.
 */
public interface MsSecurityPredicate extends BasicModArrangedElement, BasicModNamedElement {
  /**
   * Predicate type uses the dialect converter T_MS_SECURITY_PREDICATE_TYPE.
   */
  BasicMetaPropertyId<MsSecurityPredicateType> PREDICATE_TYPE = BasicMetaPropertyId.create("PredicateType", MsPropertyConverter.T_MS_SECURITY_PREDICATE_TYPE, "property.PredicateType.title");
  /**
   * Operation type uses T_MS_SECURITY_PREDICATE_OPERATION; both enums come from the properties
   * package.
   */
  BasicMetaPropertyId<MsSecurityPredicateOperation> OPERATION_TYPE = BasicMetaPropertyId.create("OperationType", MsPropertyConverter.T_MS_SECURITY_PREDICATE_OPERATION, "property.OperationType.title");
  /**
   * Predicate definition as raw text converted by T_STRING.
   */
  BasicMetaPropertyId<String> DEFINITION = BasicMetaPropertyId.create("Definition", PropertyConverter.T_STRING, "property.Definition.title");
  /**
   * Reference id "TargetTable", typed to MsTable, so only a table, not a view, is accepted as the
   * target.
   */
  BasicMetaReferenceId<MsTable> TARGET_TABLE_REF = BasicMetaReferenceId.create("TargetTable", MsTable.class, "property.TargetTable.title");

  /**
   * May be null, like the operation type.
   */
  @Nullable MsSecurityPredicateType getPredicateType();

  void setPredicateType(@Nullable MsSecurityPredicateType predicateType);

  @Nullable MsSecurityPredicateOperation getOperationType();

  void setOperationType(@Nullable MsSecurityPredicateOperation operationType);

  @Nullable String getDefinition();

  void setDefinition(@Nullable String definition);

  @Nullable BasicReference getTargetTableRef();

  void setTargetTableRef(@Nullable BasicReference targetTableRef);

  @Nullable BasicReferenceInfo<? extends MsTable> getTargetTableRefInfo();

  /**
   * Resolved target table; may be null.
   */
  @Nullable MsTable getTargetTable();

  default @Nullable MsSecurityPolicy getSecurityPolicy() {
    // Plain cast, not the tryCast used by MsIndex.getLikeTable. A null parent yields null, but a
    // parent of any other type throws ClassCastException, so this is only valid for predicates
    // placed under a policy.
    return (MsSecurityPolicy)getParent();
  }
}
