/*
 * Describes SQL files at the file level. It builds the root stub, reads and writes that stub, and
 * lazily parses SQL text. The parse first picks a language and finds the host element of the
 * lazily parsed element. It then builds a lexer from the host's language, flags the PL sub-dialect
 * on the element, runs the dialect's parser and reports the parse time to ParsingDiagnostics. The
 * PL flag is kept as user data on elements, and isInPl reads it back from the nearest code block
 * or file. A parse under the plain "SQL" language, with no dialect, logs an error together with an
 * ancestry dump, but parsing still goes on.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ParsingDiagnostics;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCodeBlockElement;
import com.intellij.sql.psi.SqlCodeFragment;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLazyElementTypeImpl;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.TreeTraversal;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileElementType extends IStubFileElementType<SqlFileStub> {
  /**
   * Read by createLexer only when the element has no host; it then gives the host language for the
   * preprocessing lexer.
   */
  public static final Key<Language> HOST_LANGUAGE = Key.create("FORCED_HOST_LANGUAGE");
  /**
   * Holds only true or nothing, because setPlSubDialect stores null for false, so readers test
   * with Boolean.TRUE.equals.
   */
  private static final Key<Boolean> PL_SUB_DIALECT = Key.create("PL_SUB_DIALECT");

  public static final int VERSION = 35;

  public SqlFileElementType(@NonNls String debugName, Language language) {
    super(debugName, language);
  }

  @Override
  public int getStubVersion() {
    // Stubs saved under another stub version are not reused, so this value must change whenever
    // the serialized SQL stub layout changes.
    return VERSION;
  }

  /**
   * The file stub adds no entries to any index.
   */
  @Override
  public void indexStub(@NotNull SqlFileStub stub, @NotNull IndexSink sink) {
  }

  @Override

  public StubBuilder getBuilder() {
    // DefaultStubBuilder walks the tree as usual; only the root stub is customized, so that it
    // carries this element type.
    return new DefaultStubBuilder() {
      @NotNull
      @Override
      protected SqlFileStub createStubForFile(@NotNull PsiFile file) {
        return new SqlFileStub((SqlFile)file, SqlFileElementType.this);
      }
    };
  }

  @NotNull
  @Override
  public String getExternalId() {
    // Uses the same "sql." prefix scheme as SqlStubElementType, followed by the debug name.
    return "sql." + toString();
  }

  @Override
  @NotNull
  public SqlFileStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Reads nothing from the stream and attaches no PSI file; only the element type is restored.
    return new SqlFileStub(null, this);
  }

  @Override
  public void serialize(@NotNull SqlFileStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
  }

  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement outerPsi) {
    PsiElement psi = chameleon.getPsi();

    Language language = getLanguageForParser(psi);
    // This call only logs; it does not stop the parse for the plain SQL language.
    assertPlainSql(chameleon, outerPsi, language);

    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);

    PsiElement element = SqlLazyElementTypeImpl.getContextElement(psi);
    // The host is the injection host, or else the context element's parent (see getHostElement).
    PsiElement host = getHostElement(element);
    final Lexer lexer = createLexer(definition, psi, host);
    // The flag is worked out before the parser is created and stored on psi, so that
    // isPlSubDialect and isInPl can read it later for nested code blocks.
    boolean isPlDialect = isPlSubDialect(psi, host);
    setPlSubDialect(psi, isPlDialect);

    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(psi.getProject(), chameleon, lexer, language, chameleon.getChars());
    // The timer starts after the lexer and builder are built, so parseTime covers only parser
    // creation and parsing.
    long startTime = System.nanoTime();

    PsiParser parser = createParser(definition, psi, host, isPlDialect);
    // Only the first child of the parse result is returned; the wrapping root node built for this
    // element type is dropped. A code fragment is parsed as the kind of element it holds, which is
    // its one child.
    IElementType root = psi instanceof SqlCodeFragment ? ((SqlCodeFragment)psi).getElementType() : this;
    ASTNode tree = parser.parse(root, builder);
    ASTNode parsed = root == this ? tree.getFirstChildNode() : tree;
    long parseTime = System.nanoTime() - startTime;

    ParsingDiagnostics.registerParse(builder, language, parseTime);
    return parsed;
  }

  private static void assertPlainSql(@NotNull ASTNode chameleon, @NotNull PsiElement outerPsi, Language language) {
    // Only the exact ID "SQL" goes on; every dialect language returns here.
    if (!language.getID().equals("SQL")) return;
    Logger logger = Logger.getInstance(SqlFileElementType.class);
    StringBuilder diag = new StringBuilder();
    // The outer PSI path follows both the PSI parent and the host of each element's context
    // element.
    dumpPath("outer psi", outerPsi, diag, SyntaxTraverser.<PsiElement>psiApi(),
             o -> getHostElement(SqlLazyElementTypeImpl.getContextElement(o)));
    diag.append("\n\n");
    dumpPath("chameleon", chameleon, diag, SyntaxTraverser.astApi(), null);
    logger.error("Parsing of SQL without dialect should not be invoked", new Attachment("paths.txt", diag.toString()));
  }

  private static <T> void dumpPath(String head, @NotNull T source, StringBuilder out,
                                   SyntaxTraverser.ApiEx<T> api, @Nullable Function<T, T> context) {
    // The "children" of a node are its parent and its context, so the traversal walks upward.
    // filterNotNull drops the missing parent at the top, and unique drops the context when it
    // equals the parent.
    TreeTraversal.TracingIt<T> iterator = JBTreeTraverser.<T>from(o -> JBIterable.of(api.parent(o), context == null ? null : context.fun(o)).filterNotNull().unique())
      .withRoot(source).traverse().typedIterator();
    out.append(head).append(":\n");
    while (iterator.advance()) {
      int size = iterator.backtrace().size();
      // Each type is indented by one tab per step back to the source, so a grandparent gets two
      // tabs.
      StringUtil.repeatSymbol(out, '\t', size);
      out.append(api.typeOf(iterator.current())).append("\n");
    }
  }

  public static void setPlSubDialect(PsiElement file, boolean flag) {
    // False removes the key rather than storing Boolean.FALSE.
    PL_SUB_DIALECT.set(file, flag ? true : null);
  }

  public static boolean isInPl(PsiElement element) {
    // Looks at the element itself first, then its ancestors, and takes the closest code block or
    // file as the owner of the flag.
    PsiElement owner = PsiTreeUtil.getNonStrictParentOfType(element, SqlCodeBlockElement.class, SqlFile.class);
    return Boolean.TRUE.equals(PL_SUB_DIALECT.get(owner));
  }

  private static boolean isPlSubDialect(PsiElement psi, PsiElement host) {
    // code blocks carry their own flag; other elements take it from the host when there is one
    return Boolean.TRUE.equals(PL_SUB_DIALECT.get(psi instanceof SqlCodeBlockElement || host == null ? psi : host));
  }

  protected PsiParser createParser(@NotNull ParserDefinition definition, @NotNull PsiElement psi, @Nullable PsiElement host, boolean isPlDialect) {
    // The default ignores host and isPlDialect; they are only there for overriding parsers.
    return definition.createParser(psi.getProject());
  }

  @NotNull
  protected Lexer createLexer(@NotNull ParserDefinition definition, @NotNull PsiElement psi, @Nullable PsiElement host) {
    final Project project = psi.getProject();
    // With a host, its language decides; otherwise the HOST_LANGUAGE user data on psi does, and it
    // may be null.
    Language hostLanguage = host != null ? SqlPreprocessingLexer.getHostLanguage(host) : psi.getUserData(HOST_LANGUAGE);
    return SqlPreprocessingLexer.withPreprocessingIfNeeded(project, definition, hostLanguage);
  }

  @Nullable
  private static PsiElement getHostElement(PsiElement element) {
    PsiElement host = InjectedLanguageUtilBase.findInjectionHost(element);
    // A file with no injection host yields null, so callers treat it as top-level.
    if (host == null && !(element instanceof PsiFile)) {
      host = element.getParent();
    }
    return host;
  }
}
