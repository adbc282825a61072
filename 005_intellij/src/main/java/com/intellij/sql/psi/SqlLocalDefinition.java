package com.intellij.sql.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import java.util.List;

/**
 * A local definition.
 */
public interface SqlLocalDefinition extends SqlDefinition {
  DasObject getDasParentWithoutResolve();
  PsiElement getDefinitionScope();
  SqlTypeElement getTypeElement();
  SqlExpression getInitializer();
  String getDefault();
  SqlTypeElement getAliasedTypeElement();
  boolean isNotNull();
  DasType getSuperDasType();
  SqlReferenceExpression getSuperTypeReference();
  DasType getSelfDasType();
  List<SqlDefinition> getColumnAliasList();
  SqlExpression getExpression();
  short getPosition();
}
