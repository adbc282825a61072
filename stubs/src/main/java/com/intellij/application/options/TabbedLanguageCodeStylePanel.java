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
}
