/*
 * Represents the body part of a user-defined object type as a stubbed definition whose self type
 * is built from its attribute definitions. When its model parent is the matching type header,
 * either directly or through a grouped object-type entry, the header's type is extended with the
 * body's attributes; otherwise the body's attributes alone form the type. It reports no supertype,
 * no supertype reference and no aliased type element.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.types.DasType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateBodyStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<SqlCreateBodyStatementImpl>> implements StubBasedPsiElement<SqlNamedElementStub<SqlCreateBodyStatementImpl>>, SqlCreateTypeStatement {

  public SqlCreateBodyStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
  public SqlCreateBodyStatementImpl(SqlNamedElementStub<SqlCreateBodyStatementImpl> stub) {
    super(stub);
  }


  @Nullable
  private SqlCreateTypeStatement getHeaderDefinition() {
    SqlCreateTypeStatement headerType = null;
    DasObject parent = getDasParent();
    // The parent can be the header statement itself, or a group of definitions of kind
    // OBJECT_TYPE, in which case the first delegate that is a create-type statement is used.
    if (parent instanceof SqlCreateTypeStatement) {
      headerType = (SqlCreateTypeStatement)parent;
    }
    else if (parent instanceof SqlFileImpl.GroupImpl && parent.getKind() == ObjectKind.OBJECT_TYPE) {
      headerType = ((SqlFileImpl.GroupImpl)parent).delegates().filter(SqlCreateTypeStatement.class).first();
    }

    return headerType;
  }

  @Override
  @Nullable
  public SqlReferenceExpression getSuperTypeReference() {
    return null;
  }

  @Override
  @Nullable
  public DasType getSuperDasType() {
    return null;
  }

  @Override
  @NotNull
  public DasType getSelfDasType() {
    List<SqlImplUtil.Column> result = new ArrayList<>();
    // Each attribute child becomes a column with its name and type, in source order; the attribute
    // element is passed as both of the last two arguments.
    for (SqlObjectAttributeDefinitionImpl col : SqlImplUtil.childrenIt(this).filter(SqlObjectAttributeDefinitionImpl.class)) {
      result.add(new SqlImplUtil.Column(col.getName(), col.getDasType(), col, col));
    }

    SqlTableType res = SqlImplUtil.createType(result, this);
    SqlCreateTypeStatement headerDefinition = getHeaderDefinition();
    // Without a header, the type holds only the body's own attributes.
    if (headerDefinition == null) {
      return res;
    }

    // The header's self type is coerced to a table type and the body's columns are added to it.
    SqlTableType type = SqlTableTypeBase.ensureTableType(headerDefinition.getSelfDasType(), this, this).add(res);

    return type;
  }

  @Override
  @Nullable
  public SqlTypeElement getAliasedTypeElement() {
    return null;
  }
}
