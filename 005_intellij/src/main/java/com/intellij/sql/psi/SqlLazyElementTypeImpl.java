package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A lazily parsed SQL element type whose nodes its factory makes. While such a node's text is parsed again, the parse
 * knows the element it is parsed for (the chameleon), so that the parser can look at the element's surroundings.
 */
public class SqlLazyElementTypeImpl extends SqlLazyElementType implements ICompositeElementType {
  /**
   * How the node's text is parsed again: as a whole, as a parenthesized group, or as what stands between the
   * parentheses.
   */
  public enum ReparseType { PARSE, PARENS, PARENS_INNER }

  private static final Key<PsiElement> CHAMELEON = Key.create("SQL_LAZY_PARSE_CHAMELEON");

  private final Function<IElementType, ? extends ASTNode> myFactory;
  private final ReparseType myReparseType;

  public SqlLazyElementTypeImpl(@NonNls @NotNull String debugName,
                                @NotNull Function<IElementType, ? extends ASTNode> factory,
                                @NotNull ReparseType reparseType) {
    super(debugName);
    myFactory = factory;
    myReparseType = reparseType;
  }

  @Override
  public @NotNull ASTNode createCompositeNode() {
    return myFactory.apply(this);
  }

  /**
   * The node's text parsed by the parser of its file's dialect, this type as the root, the node as the chameleon: the
   * first node of the tree built.
   */
  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    SqlLanguageDialect dialect = SqlImplUtil.getSqlDialectSafe(psi);
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(dialect);
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(psi.getProject(), chameleon, null, dialect, chameleon.getChars());
    setChameleonElement(psi, builder);
    return definition.createParser(psi.getProject()).parse(this, builder).getFirstChildNode();
  }

  /**
   * Tells the parse that runs on the builder which element it parses the text of.
   */
  public static void setChameleonElement(@NotNull PsiElement chameleon, @NotNull PsiBuilder builder) {
    builder.putUserData(CHAMELEON, chameleon);
  }

  /**
   * The element whose text the builder parses; null when the builder parses a whole file.
   */
  public static @Nullable PsiElement getContextElement(@NotNull PsiBuilder builder) {
    return builder.getUserData(CHAMELEON);
  }

  /**
   * The element in whose context the element stands: the host of a fragment, else its parent; a file with no context
   * stands in its own.
   */
  public static @Nullable PsiElement getContextElement(@Nullable PsiElement element) {
    return element == null ? null : element.getContext() != null ? element.getContext() : element;
  }

  public @NotNull ReparseType getReparseType() {
    return myReparseType;
  }
}
