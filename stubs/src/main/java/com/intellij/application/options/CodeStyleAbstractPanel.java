// Stand-in for the platform's CodeStyleAbstractPanel: one page of a code style's settings, with a preview editor over its
// preview text (made on first use, released on dispose).
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;
import java.util.Set;

public abstract class CodeStyleAbstractPanel implements Disposable {
  private final Language myDefaultLanguage;
  private final CodeStyleSettings myCurrentSettings;
  private final CodeStyleSettings mySettings;
  private Editor myEditor;

  protected CodeStyleAbstractPanel(CodeStyleSettings settings) { this(null, null, settings); }

  protected CodeStyleAbstractPanel(Language defaultLanguage, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    myDefaultLanguage = defaultLanguage;
    myCurrentSettings = currentSettings;
    mySettings = settings;
  }

  public Language getDefaultLanguage() { return myDefaultLanguage; }

  protected CodeStyleSettings getCurrentSettings() { return myCurrentSettings; }

  public CodeStyleSettings getSettings() { return mySettings; }

  protected String getTabTitle() { return "Other"; }

  protected abstract int getRightMargin();

  protected abstract EditorHighlighter createHighlighter(EditorColorsScheme scheme);

  protected abstract FileType getFileType();

  protected abstract String getPreviewText();

  public abstract void apply(CodeStyleSettings settings) throws ConfigurationException;

  public abstract boolean isModified(CodeStyleSettings settings);

  public abstract JComponent getPanel();

  protected abstract void resetImpl(CodeStyleSettings settings);

  public final void reset(CodeStyleSettings settings) { resetImpl(settings); }

  /** Applies what the page shows to the code style it edits. */
  protected void applySettingsToModel() {
    try {
      apply(mySettings);
    }
    catch (ConfigurationException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  /** The preview editor. */
  protected final synchronized Editor getEditor() {
    if (myEditor == null) {
      String text = getPreviewText();
      myEditor = EditorFactory.getInstance().createViewer(EditorFactory.getInstance().createDocument(text == null ? "" : text));
    }
    return myEditor;
  }

  /** The copy of the code style that the page edits. */
  protected CodeStyleSettings getModelSettings() { return mySettings; }

  /** Told when the page changed its copy of the code style; the previews here show their text as it is, so nothing more. */
  protected void somethingChanged() { }

  /** A file of the page's language with the text, as its preview shows it. */
  protected com.intellij.psi.PsiFile createFileFromText(com.intellij.openapi.project.Project project, String text) {
    return com.intellij.psi.PsiFileFactory.getInstance(project).createFileFromText("preview", getDefaultLanguage(), text);
  }

  /**
   * Shows the text in the preview. The flag is the caller's (whether the text is another language's sample); the preview
   * shows the text either way.
   */
  protected synchronized void setEditorText(String text, boolean otherSample) {
    Editor editor = getEditor();
    editor.getDocument().setText(text);
  }

  /** Marks the options whose text holds the search string; none by default. */
  public void highlightOptions(String searchString) { }

  /** The words the settings search finds this page by. */
  public Set<String> processListOptions() { return Set.of(); }

  @Override
  public synchronized void dispose() {
    if (myEditor != null) EditorFactory.getInstance().releaseEditor(myEditor);
    myEditor = null;
  }
}
