/*
 * Implements a column definition element that answers most queries from its stub when one exists
 * and otherwise from its parsed children. Constraints, keys, defaults and nullability come from
 * constraint children. The type comes from the declared type, then a generated clause, then the
 * column's position in an enclosing SqlColumnAliasListImpl. getReferences links the column name to
 * same-named columns in the owning table and the elements that table refers to. getDasParent
 * chooses the owner from an enclosing type element, a parent reference or the default parent.
 * Declaration processing exposes child definitions, and in MSSQL also lets inline key constraints
 * resolve to the column itself.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasHideableObject;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveState;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.sql.psi.stubs.SqlConstraintStub;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.psi.impl.SqlImplUtil.childrenIt;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.ObjectUtils.tryCast;

public class SqlColumnDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlColumnStub>
  implements SqlColumnDefinition, SqlExtraDeclarationsProvider, DasHideableObject {

  /**
   * Fallback node types for the name element, used only when the column has no plain identifier
   * child.
   */
  static final TokenSet COLUMN_REFS = TokenSet.create(SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE,
                                                      SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);

  public SqlColumnDefinitionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public SqlColumnDefinitionImpl(SqlColumnStub stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlColumnDefinition(this);
  }

  @Override
  @Nullable
  public SqlNameElement getNameElement() {
    SqlColumnStub stub = getStub();
    // With a stub, the name comes from the stub's reference of column-reference type, so the AST
    // is not walked.
    if (stub != null) return stub.getNameReference(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);

    SqlIdentifier id = (SqlIdentifier)findChildByType(SqlCompositeElementTypes.SQL_IDENTIFIER);
    if (id != null) return id;
    return (SqlNameElement)findChildByType(COLUMN_REFS);
  }

  @Override
  @NotNull
  public List<SqlConstraintDefinition> getConstraints() {
    SqlColumnStub stub = getStub();
    if (stub != null) {
      List<SqlConstraintDefinition> res = new ArrayList<>();
      // Only direct child stubs that are constraint stubs are collected, in stub order, and each
      // is turned into its PSI element.
      for (StubElement s : stub.getChildrenStubs()) {
        if (s instanceof SqlConstraintStub) {
          res.add((SqlConstraintDefinition)s.getPsi());
        }
      }
      return res;
    }

    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlConstraintDefinition.class);
  }

  @Override
  public SqlTableKeyDefinition getPrimaryKey() {
    return (SqlTableKeyDefinition)getStubOrPsiChild(SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION);
  }

  @Override
  public SqlForeignKeyDefinition getForeignKey() {
    return getStubOrPsiChild(SqlCompositeElementTypes.SQL_FOREIGN_KEY_DEFINITION);
  }

  @Override
  public SqlTableKeyDefinition getUniqueKey() {
    return (SqlTableKeyDefinition)getStubOrPsiChild(SqlCompositeElementTypes.SQL_UNIQUE_CONSTRAINT_DEFINITION);
  }

  @Override
  @Nullable
  public SqlClause getGeneratedClause() {
    return (SqlClause)findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE);
  }

  @NotNull
  public PsiReference[] getReferences() {
    DasTable table = getTable();
    SqlIdentifier nameElement = ObjectUtils.tryCast(getNameElement(), SqlIdentifier.class);
    if (nameElement == null) {
      return PsiReference.EMPTY_ARRAY;
    }

    // Shifts the name range by the identifier's offset inside this element, so the range is
    // relative to the column. Example: name range 0..3 with the identifier at offset 4 gives 4..7.
    final TextRange textRange = nameElement.getNameRange().shiftRight(nameElement.getStartOffsetInParent());
    final List<PsiReference> result = new SmartList<>();
    // self references to same-named columns of the table and the tables it refers to
    Processor<Object> processor = o -> {
      // Looks up a column with this column's own name; non-table objects and columns that are not
      // PSI elements add nothing, and returning true keeps processing going.
      DasColumn col = o instanceof DasTable ? DasUtil.findChild((DasTable)o, DasColumn.class, ObjectKind.COLUMN, getName()) : null;
      if (col instanceof PsiElement) {
        PsiReferenceBase<PsiElement> ref = PsiReferenceBase.createSelfReference(this, (PsiElement)col);
        ref.setRangeInElement(textRange);
        result.add(ref);
      }
      return true;
    };
    // A table defined in SQL is expanded into its referenced elements, each checked for a
    // same-named column; any other table is checked on its own.
    if (table instanceof SqlDefinition) {
      ContainerUtil.process(SqlImplUtil.getReferencedElements((SqlDefinition)table), processor);
    }
    else if (table != null) {
      processor.process(table);
    }
    return ContainerUtil.toArray(result, PsiReference.ARRAY_FACTORY);
  }

  @Override
  public DasTable getTable() {
    // When the DAS parent is not a table, the result falls back to the NO_TABLE value instead of
    // null.
    return notNull(tryCast(getDasParent(), DasTable.class), SqlImplUtil.NO_TABLE);
  }

  @Override
  public boolean isNotNull() {
    // The green stub is used only if it is already present; the column's nullability is then read
    // from the stub's element, and a non-column element counts as nullable.
    SqlColumnStub stub = getGreenStub();
    if (stub != null) {
      DasColumn column = tryCast(stub.getElement(), DasColumn.class);
      return column != null && column.isNotNull();
    }

    // The first NOT_NULL or NULLABLE constraint in source order decides, and later ones are
    // ignored; with neither present, the column counts as nullable.
    for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      if (e instanceof SqlConstraintDefinition) {
        SqlConstraintDefinition.Type type = ((SqlConstraintDefinition)e).getConstraintType();
        if (type == SqlConstraintDefinition.Type.NOT_NULL) return true;
        if (type == SqlConstraintDefinition.Type.NULLABLE) return false;
      }
    }

    return false;
  }

  @Override
  public String getDefault() {
    SqlColumnStub stub = getGreenStub();
    if (stub != null) {
      return stub.getDefault();
    }

    SqlConstraintDefinition d = getStubOrPsiChild(SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION);
    // The default is the raw text of the DEFAULT constraint's expression parameter; null when
    // either the constraint or the parameter is missing.
    SqlExpression expr = d == null ? null : d.getConstraintParameter(SqlConstraintDefinition.EXPRESSION);

    return expr == null ? null : expr.getText();
  }
  
  protected Icon getBaseIcon() {
    return DatabaseIcons.Col;
  }

  @Override
  @Nullable
  public Icon getIcon(int elementFlags) {
    // Stub-backed elements use getIcon(), while parsed elements go through the superclass's
    // flag-aware icon logic.
    return getStub() != null ? getIcon() : getIconSuper(elementFlags);
  }

  @Override
  @NotNull
  public DasType getDasType() {
    DasType res = super.getDasType();

    // Type inference runs only on the parsed tree, since it reads children. The generated clause's
    // expression type takes precedence over the alias-list position.
    if (res == DasTypeSystemBase.UNKNOWN && getStub() == null) {
      SqlExpression gen = PsiTreeUtil.getChildOfType(findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE),
                                                     SqlExpression.class);
      if (gen != null) {
        return gen.getDasType();
      }

      SqlColumnAliasListImpl owner = tryCast(getParent(), SqlColumnAliasListImpl.class);
      return owner != null ? owner.getAliasedDasType(this) : DasTypeSystemBase.UNKNOWN;
    }

    return res;
  }

  /**
   * Keywords that, as the first child of a visibility clause, mark the column as hidden.
   */
  private static final TokenSet HIDDEN_KEYWORDS =
    TokenSet.create(SqlCommonKeywords.SQL_HIDDEN, SqlCommonKeywords.SQL_INVISIBLE, SqlCommonKeywords.SQL_IMPLICITLY);

  @Override
  public boolean isHidden() {
    SqlClause hiddenClause = (SqlClause)findChildByType(SqlCompositeElementTypes.SQL_VISIBILITY_CLAUSE);
    if (hiddenClause == null) return false;

    // Only the clause's first child is tested, so a visibility clause starting with any other
    // token leaves the column visible.
    IElementType type = PsiUtilCore.getElementType(hiddenClause.getFirstChild());
    return HIDDEN_KEYWORDS.contains(type);
  }

  @Override
  public boolean processExtraDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Offers the definitions among this column's children to the processor through the shared
    // default declaration processing.
    return SqlImplUtil.processDeclarationsDefault(this, childrenIt(this).filter(SqlDefinition.class), true,
                                                  processor, state, lastParent, place, true);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // in MSSQL an inline key constraint may refer to its own column
    if (processor.getDialect().getDbms() == Dbms.MSSQL && (lastParent instanceof SqlPrimaryKeyDefinitionImpl || lastParent instanceof SqlUniqueKeyDefinitionImpl) &&
        processor.mayAccept(ObjectKind.COLUMN) && !processor.executeTarget(this, null, null, state)) {
      return false;
    }
    return super.processDeclarations(processor, state, lastParent, place);
  }

  @Override
  public DasObject getDasParent() {
    // On the parsed tree, a column inside a type element belongs to that element's parent only if
    // the parent is of a type kind. Otherwise the result is null, and the parent-reference and
    // default paths are skipped.
    if (getStub() == null) {
      PsiElement tp = getParentTypeElement(this);
      if (tp != null) {
        DasObject p = tryCast(tp.getParent(), DasObject.class);
        return p != null && DbImplUtilCore.isTypeKind(p.getKind()) ? p : null;
      }
    }
    // When the column has a parent reference, the parent resolved by getParentImpl is used; if
    // that is null, it falls back to the superclass's parent.
    SqlReferenceExpression parentRef = getParentRef();
    if (parentRef != null) {
      DasObject parent = getParentImpl(this);
      if (parent != null) return parent;
    }
    return super.getDasParent();
  }

  // the enclosing type element, if it is the parent or grandparent
  private static PsiElement getParentTypeElement(@NotNull PsiElement e) {
    PsiElement p = e.getParent();
    // Checks the parent first, then the grandparent; when there is no parent, the grandparent
    // lookup is skipped.
    if (SqlCompositeElementTypes.SQL_TYPE_ELEMENT.contains(PsiUtilCore.getElementType(p))) return p;
    PsiElement gp = p == null ? null : p.getParent();
    if (SqlCompositeElementTypes.SQL_TYPE_ELEMENT.contains(PsiUtilCore.getElementType(gp))) return gp;
    return null;
  }
}
