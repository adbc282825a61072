// Stand-in for the platform's TabbedLanguageCodeStylePanel: a language's code style page as tabs, each a page of its own
// (the tabs are made on first use of the panel, by initTabs).
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public abstract class TabbedLanguageCodeStylePanel extends CodeStyleAbstractPanel {
  private final List<CodeStyleAbstractPanel> myTabs = new ArrayList<>();
  private JPanel myPanel;
  private JTabbedPane myTabbedPane;

  protected TabbedLanguageCodeStylePanel(Language language, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(language, currentSettings, settings);
  }

  /** Adds the page's tabs. */
  protected void initTabs(CodeStyleSettings settings) { }

  protected void addTab(CodeStyleAbstractPanel tab) {
    myTabs.add(tab);
    myTabbedPane.addTab(tab.getTabTitle(), tab.getPanel());
  }

  /** A tab for a provider of the same language with no page of its own: its configurable's form. */
  protected void createTab(CodeStyleSettingsProvider provider) {
    if (provider.hasSettingsPage()) return;
    var configurable = provider.createConfigurable(getCurrentSettings(), getSettings());
    if (configurable != null) myTabbedPane.addTab(configurable.getDisplayName(), configurable.createComponent());
  }

  /** The tabs added so far. */
  public List<CodeStyleAbstractPanel> getTabs() { return List.copyOf(myTabs); }

  @Override
  public synchronized JComponent getPanel() {
    if (myPanel == null) {
      myPanel = new JPanel(new BorderLayout());
      myTabbedPane = new JTabbedPane();
      myPanel.add(myTabbedPane, BorderLayout.CENTER);
      // initTabs adds no tabs in this stub, so a subclass that does not override it gets an empty
      // pane, unlike the platform, whose initTabs adds the standard tabs the language's provider
      // supports.
      initTabs(getSettings());
    }
    return myPanel;
  }

  @Override
  public void apply(CodeStyleSettings settings) throws ConfigurationException {
    for (CodeStyleAbstractPanel tab : myTabs) tab.apply(settings);
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    for (CodeStyleAbstractPanel tab : myTabs) if (tab.isModified(settings)) return true;
    return false;
  }

  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    for (CodeStyleAbstractPanel tab : myTabs) tab.reset(settings);
  }

  @Override
  protected int getRightMargin() { return 0; }

  @Override
  protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) { return null; }

  @Override
  protected FileType getFileType() { return getDefaultLanguage() == null ? null : getDefaultLanguage().getAssociatedFileType(); }

  @Override
  protected String getPreviewText() { return null; }

  @Override
  public void dispose() {
    for (CodeStyleAbstractPanel tab : myTabs) tab.dispose();
    super.dispose();
  }

  /** The tab of the language's indent options, edited by the editor, with the preview below. */
  protected class MyIndentOptionsWrapper extends CodeStyleAbstractPanel {
    private final SmartIndentOptionsEditor myEditor;
    private JPanel myPanel;

    protected MyIndentOptionsWrapper(CodeStyleSettings settings, SmartIndentOptionsEditor editor) {
      super(settings);
      myEditor = editor;
    }

    /** The indent options the tab edits: the language's common ones. */
    protected com.intellij.psi.codeStyle.CommonCodeStyleSettings.IndentOptions getIndentOptions(CodeStyleSettings settings) {
      return settings.getCommonSettings(getDefaultLanguage()).getIndentOptions();
    }

    @Override public Language getDefaultLanguage() { return TabbedLanguageCodeStylePanel.this.getDefaultLanguage(); }

    @Override protected String getTabTitle() { return "Tabs and Indents"; }

    @Override
    public synchronized JComponent getPanel() {
      if (myPanel == null) {
        myPanel = new JPanel(new BorderLayout());
        myPanel.add(myEditor.createPanel(), BorderLayout.NORTH);
        myPanel.add(getEditor().getComponent(), BorderLayout.CENTER);
        resetImpl(getSettings());
      }
      return myPanel;
    }

    @Override public void apply(CodeStyleSettings settings) { myEditor.apply(getIndentOptions(settings)); }

    @Override public boolean isModified(CodeStyleSettings settings) { return myEditor.isModified(getIndentOptions(settings)); }

    @Override protected void resetImpl(CodeStyleSettings settings) { myEditor.reset(getIndentOptions(settings)); }

    @Override protected int getRightMargin() { return 0; }

    @Override protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) { return null; }

    @Override protected FileType getFileType() { return TabbedLanguageCodeStylePanel.this.getFileType(); }

    @Override protected String getPreviewText() { return null; }
  }

  /** The tab of the language's wrapping options. */
  protected class MyWrappingAndBracesPanel extends com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel {
    public MyWrappingAndBracesPanel(CodeStyleSettings settings) {
      super(settings);
      init();
    }

    @Override public Language getDefaultLanguage() { return TabbedLanguageCodeStylePanel.this.getDefaultLanguage(); }

    @Override protected String getTabTitle() { return "Wrapping and Braces"; }

    /**
     * This stub declares no options, so the tab stays empty unless a subclass adds them, unlike
     * the platform, which fills it from the language provider's wrapping and braces options.
     */
    @Override protected void initTables() { }

    @Override
    public com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType getSettingsType() {
      return com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType.WRAPPING_AND_BRACES_SETTINGS;
    }

    /**
     * This stub gives no preview text, where the platform shows the language provider's code
     * sample for this tab.
     */
    @Override protected String getPreviewText() { return null; }
  }
}
