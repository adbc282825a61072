/*
 * Test helper that fetches documentation markup for a PSI element through a pluggable Provider and
 * checks it. It can require that a token appears in XML-escaped form, that each expected fragment
 * is present or absent, and optionally that the markup parses as XML. The configure methods open
 * an editor from text containing a caret. They return a pair: the element that documentation
 * resolves to (first) and the leaf at the caret (second). This pair feeds the assertDoc overloads.
 * findTargets asks the IDE for documentation targets at the same caret, and setUp and tearDown do
 * nothing.
 */
package com.jetbrains.cidr.lang.documentation;

import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.lang.documentation.ide.IdeDocumentationTargetProvider;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.backend.documentation.DocumentationTarget;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaXmlDocumentKt;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.lang.OCLanguageKind;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import junit.framework.TestCase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class CidrDocumentationFixture {
  /**
   * Implementations must supply getDoc; getQuickDoc returns null unless overridden.
   */
  public interface Provider {
    @Nullable String getDoc(@Nullable PsiElement element, @Nullable PsiElement originalElement);

    default @Nullable String getQuickDoc(@Nullable PsiElement element, @Nullable PsiElement originalElement) {
      return null;
    }
  }

  @NotNull
  private final Provider myProvider;

  public CidrDocumentationFixture(@NotNull Provider provider) {
    myProvider = provider;
  }

  public void setUp() {
  }

  public void tearDown() {
  }

  public @Nullable String getDoc(@Nullable PsiElement element, @Nullable PsiElement originalElement) {
    return myProvider.getDoc(element, originalElement);
  }

  public @Nullable String getQuickDoc(@Nullable PsiElement element, @Nullable PsiElement originalElement) {
    return myProvider.getQuickDoc(element, originalElement);
  }

  /**
   * The token defaults to the caret leaf's text, so with the caret on an identifier foo the doc
   * must contain foo.
   */
  public void assertDoc(Pair<PsiElement, PsiElement> target, String ... docLines) throws Exception {
    assertDocForToken(target, target.getSecond().getText(), docLines);
  }

  /**
   * Runs the same checks twice, first with the caret element as original and then with a null
   * original, so the provider must produce matching docs even without knowing the caret position.
   */
  public void assertDocForToken(Pair<PsiElement, PsiElement> target, final String token, final String... docLines) throws Exception {
    assertDoc(target.getFirst(), target.getSecond(), token, docLines);
    assertDoc(target.getFirst(), null, token, docLines);
  }

  public void assertDoc(PsiElement element, PsiElement original, String token, String... docLines) throws ParserConfigurationException, SAXException, IOException {
    assertDoc(element, original, token, true, docLines);
  }

  public void assertDoc(PsiElement element, PsiElement original, String token, boolean isValidXml, String... docLines) throws ParserConfigurationException, SAXException, IOException {
    assertDoc(element, original, token, isValidXml, true, docLines);
  }

  /**
   * A null doc from the provider fails here, before any content check runs.
   */
  public void assertDoc(@Nullable PsiElement element, @Nullable PsiElement original, @Nullable String token, boolean isValidXml, boolean assertContains, @NotNull String... docLines) throws ParserConfigurationException, SAXException, IOException {
    String doc = myProvider.getDoc(element, original);
    Assert.assertNotNull(doc);

    assertDoc(doc, element, original, token, isValidXml, assertContains, docLines);
  }

  /**
   * Content checks run before the XML check, so a missing fragment is reported ahead of a parse
   * failure.
   */
  public static void assertDoc(@NotNull String doc, @Nullable PsiElement element, @Nullable PsiElement original, @Nullable String token, boolean isValidXml, boolean assertContains, @NotNull String... docLines) throws ParserConfigurationException, SAXException, IOException {
    assertDoc(doc, element, original, token, assertContains, docLines);

    if (isValidXml) {
      assertDocIsWellFormed(doc);
    }
  }

  public static void assertDoc(@NotNull String doc, @Nullable PsiElement element, @Nullable PsiElement original, @Nullable String token, boolean assertContains, @NotNull String... docLines) {
    Assert.assertNotNull(doc);

    String info = getInfo(element, original);

    if (token != null) {
      // The token is looked up in its XML-escaped form, since the doc is markup; a token like a<b
      // must appear as a&lt;b in the doc.
      Assert.assertTrue(info + "doc does not contain token: \n" + token + "\n\nactual doc:\n" + doc, doc.contains(StringUtil.escapeXmlEntities(token)));
    }

    for (String docLine : docLines) {
      // With assertContains false every fragment must be absent, and the message wording flips to
      // match.
      Assert.assertEquals(info + "doc " + (assertContains ? "does not contain" : "contains") + " fragment:\n" + docLine + "\n\nactual doc:\n" + doc, assertContains, doc.contains(docLine));
    }
  }

  @NotNull
  private static String getInfo(@Nullable PsiElement element, @Nullable PsiElement original) {
    return "element: " + (element == null ? "null" : element.toString()) + ", original: " + (original == null ? "null" : original.toString()) + "\n";
  }

  private static void assertDocIsWellFormed(@NotNull String doc) throws ParserConfigurationException, SAXException, IOException {
    // HTML writes line breaks as an unclosed <br>, which an XML parser rejects. Only this exact
    // lowercase form is rewritten to a self-closed tag before parsing.
    final String xml = doc.replaceAll("<br>", "<br/>");

    DocumentBuilder builder = JavaXmlDocumentKt.createDocumentBuilder();
    // Warnings and recoverable errors fail the test just like fatal ones, so any parser complaint
    // counts as malformed.
    builder.setErrorHandler(new ErrorHandler() {
      @Override
      public void warning(SAXParseException exception) {
        Assert.fail("doc is not well formed: " + xml + "(" + exception.getLocalizedMessage() + ")");
      }

      @Override
      public void error(SAXParseException exception) {
        Assert.fail("doc is not well formed: " + xml + "(" + exception.getLocalizedMessage() + ")");
      }

      @Override
      public void fatalError(SAXParseException exception) {
        Assert.fail("doc is not well formed: " + xml + "(" + exception.getLocalizedMessage() + ")");
      }
    });

    // The parsed document is discarded, since only the errors raised through the handler matter.
    builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  @RequiresEdt
  public static Pair<PsiElement, PsiElement> configure(CidrCodeInsightFixture fixture, String text, String fileName) {
    // Checks the thread at run time in addition to the annotation, because the editor and caret
    // setup below must run on the event dispatch thread.
    ThreadingAssertions.assertEventDispatchThread();
    return configure(fixture, text, fileName, true);
  }

  public static Pair<PsiElement, PsiElement> configure(CidrCodeInsightFixture fixture, String text, OCLanguageKind language, boolean hasOriginal) {
    // The file name comes from the language's default source extension, so the language kind
    // decides how the text is parsed.
    return configure(fixture, text, "test." + language.getDefaultSourceExtension(), hasOriginal);
  }

  public static Pair<PsiElement, PsiElement> configure(CidrCodeInsightFixture fixture, String text, String fileName, boolean hasOriginal) {
    PsiFile file = fixture.configureByText(text, fileName);
    int offset = fixture.getCaretOffset();

    // original is the leaf token under the caret, while element is what the documentation manager
    // resolves from the editor, such as the declaration a reference points to.
    PsiElement original = fixture.getFile().findElementAt(offset);

    DocumentationManager dm = DocumentationManager.getInstance(fixture.getProject());
    PsiElement element = dm.findTargetElement(fixture.getEditor(), file);

    // When hasOriginal is false, either value may be null and is returned unchecked.
    if (hasOriginal) {
      TestCase.assertNotNull(original);
      TestCase.assertNotNull(element);
    }

    return Pair.create(element, original);
  }

  public static @NotNull List<? extends DocumentationTarget> findTargets(@NotNull CidrCodeInsightFixture fixture) {
    // Reads the editor, file and caret offset left by a configure call, so configure must run
    // first.
    return IdeDocumentationTargetProvider.getInstance(fixture.getProject()).documentationTargets(fixture.getEditor(), fixture.getFile(), fixture.getCaretOffset());
  }
}
