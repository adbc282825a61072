/*
 * Represents a named SQL definition whose name, object kind and database-model links all come from
 * one name child. getNameElement finds that child in one of two ways: by the reference element
 * type that a light definition element type declares, or else as the first SqlReferenceExpression
 * child. getName, setName, getKind, isNameQuoted and the resolve hooks all go through
 * getNameElement. The resolved name is cached in a volatile field, and only clearCaches resets it.
 * The element is also its own ItemPresentation, with icons taken from DbPresentationCore.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlLightDefinitionElementType;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDefinitionImpl extends SqlCompositeElementImpl implements SqlDefinition, ItemPresentation {
  /**
   * Result of getName, or null when not yet computed; volatile so a value written by one thread is
   * visible to others.
   */
  private volatile String myCachedName;

  public SqlDefinitionImpl(@NotNull final IElementType type) {
    super(type);
  }

  @Override
  @NotNull
  public Dbms getDbms() {
    return SqlImplUtil.getSqlDialectDbms(this);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Create statements get their own visitor callback, so visitors can tell them apart from other
    // definitions.
    if (this instanceof SqlCreateStatement) visitor.visitSqlCreateStatement((SqlCreateStatement)this);
    else visitor.visitSqlDefinition(this);
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    // Without this reset, getName would keep returning the old name after the name element
    // changes.
    myCachedName = null;
  }

  @Nullable
  @Override
  public String getPresentableText() {
    // No presentable text is supplied; only the icon part of the presentation is filled.
    return null;
  }

  @Nullable
  @Override
  public Icon getIcon(boolean unused) {
    // Both icon overloads ignore their argument and use the same DbPresentationCore icon.
    return getIcon();
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return DbPresentationCore.getIcon(this);
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    return getIcon();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlNameElement nameElement = getNameElement();
    // With no name element the rename does nothing, and this element is returned either way.
    if (nameElement != null) nameElement.setName(name);
    return this;
  }

  @Override
  @NotNull
  public String getName() {
    // The volatile field is read once into a local, so the null check and the return see the same
    // value.
    final String cachedName = myCachedName;
    if (cachedName != null) return cachedName;

    final SqlNameElement nameElement = getNameElement();
    // A missing name element or a null name becomes SqlImplUtil.NULL_STRING, so the result is
    // never null and that fallback is cached too.
    String result = ObjectUtils.notNull(nameElement == null ? null : nameElement.getName(), SqlImplUtil.NULL_STRING);
    myCachedName = result;
    return result;
  }

  @Nullable
  @Override
  public DasObject getDasParent() {
    return SqlStubbedDefinitionImpl.getParentImpl(this);
  }

  @Override
  @NotNull
  public JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    // The children are those from SqlImplUtil.sqlChildren that are DasObjects, narrowed by
    // DasUtil.byKind for the requested kind.
    return SqlImplUtil.sqlChildren(this).filter(DasObject.class).filter(DasUtil.byKind(kind));
  }

  protected SqlReferenceExpression findReferenceByType(final SqlReferenceElementType elementType) {
    return (SqlReferenceExpression)findChildByType(elementType);
  }

  @Nullable
  @Override
  public SqlNameElement getNameElement() {
    // A light definition element type says which reference element type holds the name; any other
    // element type falls back to the first SqlReferenceExpression child.
    SqlReferenceElementType referenceElementType = getExpectedNameReferenceElementType();
    if (referenceElementType != null) {
      return (SqlNameElement)findChildByType(referenceElementType);
    }
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return getNameElement();
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    // The kind is chosen in order: the target kind of the declared name reference type; else the
    // target kind of the found name reference; else ANY, after logging the class, element type,
    // dialect and parent text.
    SqlReferenceElementType expectedType = getExpectedNameReferenceElementType();
    if (expectedType != null) return expectedType.getTargetKind();

    SqlNameElement nameElement = getNameElement();
    if (nameElement == null) {
      SqlDialectImplUtilCore.LOG.error(getClass() + "/" + getNode().getElementType() + "/" + SqlImplUtil.getSqlDialectSafe(this) + "\n" + getParent().getText());
      return SqlDbElementType.ANY;
    }

    // The cast holds because on this path getNameElement returned a SqlReferenceExpression child.
    return ((SqlReferenceExpression)nameElement).getReferenceElementType().getTargetKind();
  }

  @Override
  public ObjectKind getExpectedReferenceTargetType(SqlElement referenceElement) {
    // Only the name element itself expects this definition's own kind; any other reference gets
    // the inherited expectation.
    if (getNameElement() == referenceElement) {
      return getKind();
    }
    return super.getExpectedReferenceTargetType(referenceElement);
  }

  @Nullable
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    SqlLightDefinitionElementType elementType = ObjectUtils.tryCast(getElementType(), SqlLightDefinitionElementType.class);
    return elementType == null ? null : elementType.getTargetReferenceType();
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    SqlNameElement nameElement = getNameElement();
    // For lookups from inside this definition, other than from the name itself, a reference
    // qualifier on the name is first handed to SqlImplUtil.processQualifier. A false result from
    // it stops the search.
    if (lastParent != nameElement &&
        nameElement instanceof SqlReferenceExpression &&
        PsiTreeUtil.isContextAncestor(this, lastParent, true)) {
      SqlExpression qualifierExpression = ((SqlReferenceExpression)nameElement).getQualifierExpression();
      if (qualifierExpression instanceof SqlReferenceExpression &&
          !SqlImplUtil.processQualifier((SqlReferenceExpression)qualifierExpression, processor, state, place)) {
        return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  public boolean isNameQuoted() {
    // The quoting test applies to the name element, which may be null when no name child exists.
    return DbSqlUtilCore.isQuoted(getNameElement());
  }
}
