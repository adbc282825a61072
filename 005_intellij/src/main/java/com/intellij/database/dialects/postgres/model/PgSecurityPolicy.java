/*
 * Describes a PostgreSQL row security policy in the database model. Each stored property (check
 * and using expressions, operation type, permissive flag, role references) has a meta id plus a
 * getter and setter that the implementation backs. Role references are kept as a list of
 * BasicReference under ROLE_REFS, and getRoles and getRoleRefInfos present those references as
 * resolved roles or as reference infos. getLocalTable finds the owning table by a type test on the
 * parent, so any parent that is not a PgLocalTable gives null.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgres.model.properties.PgSecurityPolicyOperationType;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceListId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's SecurityPolicy as its implementation and callers use it.
 */
public interface PgSecurityPolicy extends BasicModIdentifiedElement, BasicModSourceAware, PgBaseCatalogObject {
  /**
   * Each id binds a stored property name, the converter that reads and writes its value, and a
   * title key; the two expression ids use the plain string converter.
   */
  BasicMetaPropertyId<String> CHECK_EXPRESSION = BasicMetaPropertyId.create("CheckExpression", PropertyConverter.T_STRING, "property.CheckExpression.title");
  /**
   * The operation type goes through PgPropertyConverter's enum meta type, so stored text is read
   * back by importPgSecurityPolicyOperationType.
   */
  BasicMetaPropertyId<PgSecurityPolicyOperationType> OPERATION_TYPE = BasicMetaPropertyId.create("OperationType", PgPropertyConverter.T_PG_SECURITY_POLICY_OPERATION_TYPE, "property.OperationType.title");
  BasicMetaPropertyId<Boolean> PERMISSIVE = BasicMetaPropertyId.create("Permissive", PropertyConverter.T_BOOLEAN, "property.Permissive.title");
  /**
   * This is a reference-list id rather than a property id: it keys the list behind getRoleRefs,
   * whose targets are PgRole elements.
   */
  BasicMetaReferenceListId<PgRole> ROLE_REFS = BasicMetaReferenceListId.create("Role", PgRole.class, "property.Roles.title");
  BasicMetaPropertyId<String> USING_EXPRESSION = BasicMetaPropertyId.create("UsingExpression", PropertyConverter.T_STRING, "property.UsingExpression.title");
  String getCheckExpression();

  void setCheckExpression(String checkExpression);

  PgSecurityPolicyOperationType getOperationType();

  void setOperationType(PgSecurityPolicyOperationType operationType);

  boolean isPermissive();

  void setPermissive(boolean permissive);

  List<BasicReference> getRoleRefs();

  void setRoleRefs(List<BasicReference> roleRefs);

  String getUsingExpression();

  void setUsingExpression(String usingExpression);

  @Nullable BasicMajorObject getMajorObject();

  /**
   * This is the resolved form of the references in getRoleRefs, and it is declared non-null, so
   * callers need no null check for a policy without roles.
   */
  @NotNull List<? extends PgRole> getRoles();

  @NotNull List<? extends BasicReferenceInfo<? extends PgRole>> getRoleRefInfos();

  /** The table this element belongs to: its parent. */
  default @Nullable PgLocalTable getLocalTable() { return getParent() instanceof PgLocalTable p ? p : null; }
}
