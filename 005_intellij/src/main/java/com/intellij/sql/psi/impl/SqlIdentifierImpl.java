/*
 * PSI node for an SQL identifier that derives its name, text range and quoting state from its
 * child tokens, and renames itself by swapping in a freshly parsed identifier.
 * adjustVariablePrefix steps over a leading token that the dialect treats as a variable prefix;
 * getIdentifierNode and getNamePrefix both rely on it, which keeps the name node and the prefix
 * apart. Inside a reference that the dialect marks as multi-id, the name spans every token from
 * the name node to the end. processDeclarations returns true without offering anything.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStringLeafTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlIdentifierImpl extends SqlCompositeElementImpl implements SqlIdentifier {
  public SqlIdentifierImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull String getName() {
    ASTNode id = getIdentifierNode();
    PsiElement parent = getParent();

    // In a multi-id reference, the whole run of tokens from the name node on forms the name, so
    // getMultiIdText joins them.
    if (parent instanceof SqlReferenceExpression
        && SqlImplUtil.getSqlDialectSafe(parent).isMultiIdReference((SqlReferenceExpression)parent))
    {
      return getMultiIdText(id);
    }

    IElementType idType = PsiUtilCore.getElementType(id);
    // Text of string and delimited tokens is taken through SqlStringTokenElement.getTokenText
    // rather than read raw.
    if (idType == SqlTokens.SQL_STRING_TOKEN || idType == SqlTokens.SQL_IDENT_DELIMITED) {
      return SqlStringTokenElement.getTokenText(id);
    }

    // If there is no child node, the name falls back to the element's full text.
    if (id == null) return getText();

    // When the name node is not the last child, the name is its text, a space, and the last
    // child's text; nodes in between are dropped. For example, children 'a', whitespace, 'b' give
    // 'a b'.
    ASTNode last = getNode().getLastChildNode();
    if (last == id || last == null) return id.getText();
    return id.getText() + " " + last.getText();
  }

  private static @NotNull String getMultiIdText(ASTNode id) {
    StringBuilder sb = new StringBuilder();
    ASTNode current = id;
    // Walks siblings from the name node to the end and drops whitespace, comments and error
    // elements. Delimited identifiers contribute their token text; every other node contributes
    // its raw text.
    while (current != null) {
      IElementType tt = PsiUtilCore.getElementType(current);
      if (!SqlTokens.WS_OR_COMMENTS.contains(tt) && tt != SqlTokens.ERROR_ELEMENT) {
        if (tt == SqlTokens.SQL_IDENT_DELIMITED) {
          sb.append(SqlStringTokenElement.getTokenText(current));
        }
        else {
          sb.append(current.getText());
        }
      }
      current = current.getTreeNext();
    }
    return sb.toString();
  }

  @Override
  public SqlIdentifier setName(String newElementName) throws IncorrectOperationException {
    PsiElement parent = getParent();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);

    SqlReferenceExpression ref;
    // For a multi-id reference the new name is parsed as given, with the parent's reference
    // element type, and no quoting or prefix is added.
    if (parent instanceof SqlReferenceExpression
        && SqlImplUtil.getSqlDialectSafe(parent).isMultiIdReference((SqlReferenceExpression)parent)) {
      SqlReferenceElementType type = ((SqlReferenceExpression)parent).getReferenceElementType();
      ref = SqlPsiElementFactory.createReferenceFromText(newElementName, dialect, type, this);
    }
    else {
      String realNewName = newElementName;
      // Otherwise the dialect quotes the name when shouldQuote allows it. The original prefix is
      // then put back in front, so renaming a prefixed name keeps its prefix.
      if (shouldQuote()) {
        realNewName = dialect.quoteIdentifier(this, newElementName);
      }

      String dollar = getNamePrefix();
      if (dollar != null) {
        realNewName = dollar + realNewName;
      }
      ref = SqlPsiElementFactory.createReferenceFromText(realNewName, dialect, SqlCompositeElementTypes.SQL_SHORT_REFERENCE, this);
    }
    // The parsed reference only carries the new identifier; that identifier replaces this one.
    SqlIdentifier copy = Objects.requireNonNull(ref).getIdentifier();
    SqlDialectImplUtilCore.LOG.assertTrue(copy != null, "newElementName=" + newElementName + "; language=" + dialect.getID());
    // Post-process formatting is turned off while the replacement happens.
    return PostprocessReformattingAspect.getInstance(getProject()).disablePostprocessFormattingInside((Computable<SqlIdentifier>)() -> {
      return (SqlIdentifier)replace(copy);
    });
  }

  private boolean shouldQuote() {
    // Dialects other than Transact-SQL always quote. In Transact-SQL, arguments and variables are
    // left unquoted; their kind comes from the parent reference's target kind, or else from the
    // nearest enclosing definition, where the parent itself counts.
    if (!SqlImplUtil.getSqlDialectSafe(this).getDbms().isTransactSql()) return true;

    PsiElement parent = getParent();
    ObjectKind objectKind;
    if (parent instanceof SqlReferenceExpressionImpl) {
      objectKind = ((SqlReferenceExpressionImpl)parent).getReferenceElementType().getTargetKind();
    }
    else {
      DasObject parentOfType = PsiTreeUtil.getParentOfType(parent, SqlDefinition.class, false);
      objectKind = parentOfType == null ? null : parentOfType.getKind();
    }
    return objectKind != ObjectKind.ARGUMENT &&
           objectKind != ObjectKind.VARIABLE;
  }

  @Override
  public boolean isPlainIdentifier() {
    ASTNode id = getIdentifierNode();
    ASTNode last = getNode().getLastChildNode();
    // Plain requires the name node to be the last child and to be an ordinary identifier or
    // keyword token. A string token, or extra tokens after the name node, makes it false.
    if (id != null && id == last) {
      IElementType elementType = id.getElementType();
      return elementType == SqlTokens.SQL_IDENT || elementType instanceof SqlIdentifierKeywordTokenType || elementType instanceof SqlKeywordTokenType;
    }
    return false;
  }

  @Override
  public boolean isQuotedIdentifier() {
    return PsiUtilCore.getElementType(getIdentifierNode()) instanceof SqlStringLeafTokenType;
  }

  @Override
  public TextRange getNameRange() {
    ASTNode id = getIdentifierNode();
    if (id == null) return TextRange.EMPTY_RANGE;
    IElementType tt = PsiUtilCore.getElementType(id);
    TextRange r = id.getTextRange();
    // The offset is made relative to this element's start, so a prefix before the name shifts the
    // range to the right.
    int offset = r.getStartOffset() - getNode().getStartOffset();
    if (tt == SqlTokens.SQL_STRING_TOKEN || tt == SqlTokens.SQL_IDENT_DELIMITED) {
      // For string and delimited tokens, the range inside the token is shifted by the token's
      // offset.
      return SqlStringTokenElement.getRangeInElement(id).shiftRight(offset);
    }
    PsiElement parent = getParent();
    if (parent instanceof SqlReferenceExpression &&
        SqlImplUtil.getSqlDialectSafe(parent).isMultiIdReference((SqlReferenceExpression)parent)) {
      // In a multi-id reference the range runs from the name node to the end of this element.
      return new TextRange(offset, getTextLength());
    }
    return TextRange.from(offset, r.getLength());
  }

  public @Nullable ASTNode getIdentifierNode() {
    return adjustVariablePrefix(getNode().getFirstChildNode());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlIdentifier(this);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    return true;
  }

  private ASTNode adjustVariablePrefix(ASTNode first) {
    ASTNode next = first == null ? null : first.getTreeNext();
    // The first child counts as a prefix only when another node follows it. A lone token is always
    // the name itself, even if its text matches a variable prefix.
    return next != null && SqlImplUtil.getSqlDialectSafe(this).isVariablePrefix(first.getText()) ? next : first;
  }

  @Override
  public @Nullable String getNamePrefix() {
    ASTNode first = getNode().getFirstChildNode();
    ASTNode id = adjustVariablePrefix(first);
    // Null means no prefix was skipped; otherwise the result is the prefix token's text. For
    // example, with children '@' and 'x' in a dialect that treats '@' as a prefix, the result is
    // '@'.
    return id == first ? null : first.getText();
  }
}
