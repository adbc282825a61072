/*
 * Serves as the base parser definition for SQL dialects. It supplies the token sets, builds the
 * PSI file and decides what spacing is required between tokens. PSI element creation goes through
 * an element factory that is created lazily, once per definition. The file is an injected code
 * fragment when the view provider's injection host carries a fragment node type, and an ordinary
 * SQL file otherwise. Comment leaves become SqlCommentImpl, whose language is worked out from
 * where the comment sits. The nested Sql definition throws when asked for a lexer or parser, and
 * its factory hands each composite node to the parser definition of the file's dialect.
 */
package com.intellij.sql.dialects.base;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.FileASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.SqlSpacing;
import com.intellij.sql.psi.SqlCodeFragmentImpl;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.parser.SqlParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlParserDefinitionBase extends SqlParserDefinition {

  /**
   * Volatile so that a factory built on one thread is fully visible to others. Two first calls
   * racing may each build a factory, and the last write is the one kept.
   */
  private volatile SqlElementFactoryBase myElementFactory;

  protected abstract SqlElementFactoryBase createElementFactory();

  @NotNull
  public final SqlElementFactoryBase getElementFactory() {
    // The field is read once into a local, so the null check and the return see the same instance.
    SqlElementFactoryBase factory = myElementFactory;
    if (factory == null) {
      myElementFactory = factory = createElementFactory();
    }

    return factory;
  }

  @Override
  @NotNull
  public TokenSet getWhitespaceTokens() {
    return SqlTokens.WS_TOKENS;
  }

  @Override
  @NotNull
  public TokenSet getCommentTokens() {
    return SqlTokens.COMMENT_TOKENS;
  }

  @NotNull
  public TokenSet getStringLiteralElements() {
    return SqlTokens.STRING_TOKENS;
  }

  @Override
  @NotNull
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(viewProvider.getManager().getProject())
      .getInjectionHost(viewProvider);

    // A fragment is built only when there is an injection host and that host stores an injected
    // fragment node type. Otherwise an ordinary SQL file is created.
    IElementType fileNodeType = host != null ? InjectedLanguageUtilBase.INJECTED_FRAGMENT_TYPE.get(host) : null;
    if (fileNodeType != null) {
      // The dialect comes from this definition's file node type, while the fragment's node type
      // comes from the host. Setting the host as context links the fragment back to the text it
      // was injected into.
      SqlCodeFragmentImpl file = new SqlCodeFragmentImpl(viewProvider, (SqlLanguageDialect)getFileNodeType().getLanguage(), fileNodeType, null);
      file.setContext(host);
      return file;
    }
    else {
      return new SqlFileImpl(viewProvider, (SqlLanguageDialect)getFileNodeType().getLanguage());
    }
  }

  @NotNull
  public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // With a missing neighbour there is nothing to constrain, so any spacing is allowed.
    if (left == null || right == null) return SpaceRequirements.MAY;

    IElementType elementType = left.getElementType();
    // A line comment runs to the end of its line, so a following token must start on a new line.
    // For example, joining "-- note" and SELECT would turn SELECT into comment text. The slash
    // delimiter token gets the same treatment.
    if (SqlTokens.LINE_COMMENT_TOKENS.contains(elementType) || elementType == SqlTokens.ORAP_SLASH_DELIMITER_TOKEN) {
      return SpaceRequirements.MUST_LINE_BREAK;
    }

    return SqlSpacing.languageRequiresSpaceBetween(left, right) ? SpaceRequirements.MUST : SpaceRequirements.MAY;
  }

  @Override
  @NotNull
  public final PsiElement createElement(ASTNode node) {
    return getElementFactory().createCompositeElement(node);
  }

  @Override
  public final <T extends PsiElement> T createElement(StubElement<T> stub) {
    return getElementFactory().createCompositeElement(stub);
  }

  @Nullable
  public CompositeElement createComposite(@NotNull IElementType type) {
    return getElementFactory().createElementNode(type);
  }

  @Nullable
  public LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text) {
    // Only comment token types get a custom leaf; every other type yields null.
    return getCommentTokens().contains(type) ? new SqlCommentImpl(type, text) : null;
  }

  @NotNull
  private static PsiElement createCompositeElementImpl(ASTNode node) {
    ASTNode fileElement = node;
    while (fileElement.getTreeParent() != null) fileElement = fileElement.getTreeParent();
    // For tree elements the file element is looked up from the original node rather than kept as
    // the walked-up root.
    if (fileElement instanceof TreeElement) fileElement = TreeUtil.getFileElement((TreeElement)node);

    // A node whose root is not a file node gets a plain wrapper and is never delegated.
    if (!(fileElement instanceof FileASTNode)) return new ASTWrapperPsiElement(node);

    // delegate to the parser definition of the file's dialect, or of the default SQL dialect
    Language fileLanguage = getLanguage(fileElement);
    // A file whose language, or template data language, is a SQL dialect uses that dialect. Any
    // other language falls back to the default dialect.
    Language dialect = fileLanguage instanceof SqlLanguageDialect ? fileLanguage : SqlDialectImplUtilCore.getDefaultSqlDialect();

    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(dialect);

    // When no definition is registered, the error is logged and a plain wrapper is still returned,
    // so callers always get an element.
    if (parserDefinition == null) {
      SqlDialectImplUtilCore.LOG.error("required parser definition not found for: " + dialect.getDisplayName() + ", nodeType: " + node.getElementType() +
                ", fileType: " + fileElement.getElementType());
      return new ASTWrapperPsiElement(node);
    }
    return parserDefinition.createElement(node);
  }

  @NotNull
  private static Language getLanguage(@NotNull ASTNode e) {
    final PsiElement psi = e.getPsi();
    // A dummy holder reports its own language directly.
    if (psi instanceof DummyHolder) return psi.getLanguage();

    final FileViewProvider provider = psi.getContainingFile().getViewProvider();
    // In template files the SQL lives in the template data language, not in the file's main
    // language.
    if (provider instanceof TemplateLanguageFileViewProvider) {
      return ((TemplateLanguageFileViewProvider)provider).getTemplateDataLanguage();
    }
    return e.getElementType().getLanguage();
  }

  private static class SqlCommentImpl extends PsiCommentImpl {

    SqlCommentImpl(@NotNull IElementType type, @NotNull CharSequence text) {
      super(type, text);
    }

    @NotNull
    @Override
    public Language getLanguage() {
      // The language is resolved per comment from its place in the tree, because the same comment
      // token types are shared by all dialects.
      return SqlImplUtil.getSqlDialectSafe(this);
    }
  }

  public static final class Sql extends SqlParserDefinitionBase {

    private static final IFileElementType SQL_FILE = new SqlFileElementType("SQL_FILE", SqlLanguage.INSTANCE);

    @Override
    @NotNull
    public Lexer createLexer(Project project) {
      // This generic definition only creates files and elements; lexing and parsing belong to
      // concrete dialects.
      throw new UnsupportedOperationException("Should not be called directly");
    }

    @Override
    @NotNull
    public PsiParser createParser(Project project) {
      throw new UnsupportedOperationException("Should not be called directly");
    }

    @NotNull
    @Override
    public IFileElementType getFileNodeType() {
      return SQL_FILE;
    }

    @Override
    protected SqlElementFactoryBase createElementFactory() {
      // The anonymous factory overrides composite creation, so every node is routed to its file's
      // dialect through createCompositeElementImpl.
      return new SqlElementFactory() {
        @Override
        public PsiElement createCompositeElement(ASTNode node) {
          return createCompositeElementImpl(node);
        }
      };
    }
  }
}
