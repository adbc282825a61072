/*
 * Builds the SQL code-style settings page. A tabbed panel of SQL option tabs sits inside a
 * wrapper, with a top stripe holding two checkboxes ("inherit general style" and "disable
 * formatting") and an optional dialect selector supplied by a subclass. A change listener writes
 * the checkbox flags into the dialog's model settings, and they are written again on apply. Either
 * flag being set greys out every tab. Each tab takes its preview text from SqlPreviewExamples by
 * preview dialect and tab type, names its preview file after the dialect and colours it with that
 * dialect's lexer. Subclasses supply the language, dialect, settings class and whether the page is
 * the general one.
 */
package com.intellij.database.sql.common.impl.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.application.options.codeStyle.CodeStyleSchemesModel;
import com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizableOptions;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleConst;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsUtil;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.panels.HorizontalLayout;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.ui.treeStructure.treetable.TreeTable;
import com.intellij.ui.treeStructure.treetable.TreeTableTree;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.SqlBundle.message;

public abstract class SqlCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {
  /**
   * Height of the top stripe in unscaled pixels, sized to fit a combo box. The constructor passes
   * it through JBUIScale.scale, so at a 2x UI scale the stripe is 64 pixels high.
   */
  private static final int STRIPE_WITH_COMBO_BOX_RELATIVE_HEIGHT = 32;

  /**
   * Bound to USE_GENERAL_STYLE. On the general page it is hidden and disabled, and
   * applyMainCheckboxesState forces the stored value to false there, because that page has nothing
   * to inherit from.
   */
  private final JBCheckBox myInheritCb = new JBCheckBox(message("settings.code.style.inherit.general.sql.style"));
  /**
   * Bound to DISABLE_FORMATTING. updateControlsAbility disables this box while the inherit box is
   * on, so inheritance overrides it in the UI while its stored value is kept.
   */
  private final JBCheckBox myDisableCb = new JBCheckBox(message("settings.code.style.disable.formatting"));
  /**
   * Outer component handed out by getPanel. The inherited tab panel goes in its centre and the
   * checkbox/dialect stripe on its north edge.
   */
  private final JPanel myWrapper = new JPanel(new BorderLayout());
  /**
   * Tab panels in the order initTabs adds them as tabs. The field is assigned only by initTabs.
   */
  protected ArrayList<CodeStyleAbstractPanel> myPanels;

  /**
   * Reads the starting checkbox state from getCurrentSettings(), builds the stripe, wraps the tab
   * panel, and then applies the enabled/disabled state once so the tabs match the stored flags
   * before the user touches anything.
   */
  protected SqlCodeStyleMainPanel(@NotNull Language settingsLanguage, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(settingsLanguage, currentSettings, settings);

    SqlCodeStyleSettings initialSettings = getSqlSettings(getCurrentSettings());
    JComponent panel = super.getPanel();
    // The tab panel must exist here because it is put into the wrapper and is the component that
    // updateControlsAbility enables and disables.
    assert panel != null;

    Color borderColor = JBColor.border();

    // A stored USE_GENERAL_STYLE of true is ignored on the general page. For example, general page
    // plus stored true gives false, so the tabs stay editable.
    boolean settingsAreInherited = !isGeneral() && initialSettings.USE_GENERAL_STYLE;
    boolean settingsAreDisabled = initialSettings.DISABLE_FORMATTING;

    MyCheckBoxesListener checkBoxesListener = new MyCheckBoxesListener();

    myInheritCb.setBorder(JBUI.Borders.emptyRight(8));
    // The listener is attached before setSelected, so the initial selection can already reach
    // MyCheckBoxesListener. That listener returns early when there are no model settings or when
    // the boxes already match them.
    myInheritCb.addChangeListener(checkBoxesListener);
    myInheritCb.setSelected(settingsAreInherited);
    // Enabled state and visibility both follow isGeneral, so on the general page the box can be
    // neither seen nor toggled.
    myInheritCb.setEnabled(!isGeneral());
    myInheritCb.setVisible(!isGeneral());

    myDisableCb.setBorder(JBUI.Borders.emptyRight(8));
    myDisableCb.addChangeListener(checkBoxesListener);
    myDisableCb.setSelected(settingsAreDisabled);

    // Left-aligned flow so the two checkboxes stay next to each other at the left of the stripe.
    JPanel cbStripe = new JPanel(new FlowLayout(FlowLayout.LEFT));
    cbStripe.add(myInheritCb);
    cbStripe.add(myDisableCb);

    // The subclass may return null. The stripe then has only the checkbox row (see the null check
    // below).
    JComponent dialectStripe = createDialectSelectorStripe(settings);

    // Horizontal gap of 10 between children, vertically centred in the stripe.
    JPanel topStripe = new JPanel(new HorizontalLayout(10, SwingConstants.CENTER));
    // Only the height goes through JBUIScale. The preferred width of 200 is given in raw pixels.
    topStripe.setPreferredSize(new Dimension(200, JBUIScale.scale(STRIPE_WITH_COMBO_BOX_RELATIVE_HEIGHT)));
    topStripe.add(cbStripe, HorizontalLayout.LEFT);
    // The dialect selector, when present, is pushed to the right end of the stripe, opposite the
    // checkboxes.
    if (dialectStripe != null) topStripe.add(dialectStripe, HorizontalLayout.RIGHT);

    myWrapper.add(panel, BorderLayout.CENTER);
    myWrapper.add(topStripe, BorderLayout.NORTH);
    // A one-pixel top border line is drawn above the whole page except on Windows.
    if (!SystemInfo.isWindows) {
      myWrapper.setBorder(JBUI.Borders.customLine(borderColor, 1, 0, 0, 0));
    }

    // Without this call a page whose stored settings are inherited or disabled would show editable
    // tabs until a checkbox was toggled.
    updateControlsAbility(settingsAreInherited, settingsAreDisabled);
  }

  /**
   * True for the page that edits the general SQL style. It hides the inherit box, forces
   * USE_GENERAL_STYLE off when applying, and makes CasePanel offer every quotation character.
   */
  protected abstract boolean isGeneral();

  /**
   * Language whose SQL settings receive the copy made in applyLanguageSettings.
   */
  protected abstract @NotNull
  Language getSettingLanguage();

  /**
   * Dialect used for the preview file name, the lexer highlighter, the option panels' default
   * language and the example text lookup.
   */
  protected abstract @NotNull
  SqlLanguageDialect getPreviewDialect();

  /**
   * Key under which the SQL custom settings are looked up in any CodeStyleSettings. Every flag
   * read and write on this page goes through this class.
   */
  protected abstract @NotNull
  Class<? extends SqlCodeStyleSettings> getSettingsClass();

  /**
   * Builds the right-hand part of the top stripe. A null result leaves that side empty.
   */
  protected abstract @Nullable JComponent createDialectSelectorStripe(CodeStyleSettings settings);

  /**
   * Calls getSettingsClass and then returns the base panel's preview text.
   */
  protected String getPreviewText() {
    getSettingsClass();
    return super.getPreviewText();
  }

  /**
   * Writes the page into the given settings. If the target differs from the dialog's model
   * settings, the target is first marked as manually changed. Then the tabs write their options,
   * the two checkbox flags are written, and the database settings listeners are notified.
   */
  @Override
  public void apply(@NotNull CodeStyleSettings settings) throws ConfigurationException {
    SqlCodeStyleSettings s = getSqlSettings(settings);
    // ModelSettings is the dialog's editable copy. The "manually changed" check only runs when
    // applying into some other settings object.
    if (!(settings instanceof CodeStyleSchemesModel.ModelSettings)) {
      CodeStyleSettings modelSettings = getModelSettings();
      // The comparison must happen before super.apply. Afterwards the target would already hold
      // the model's values, the check would always report no difference, and the manual-change
      // mark would never be set.
      if (modelSettings != null && SqlCodeStyleSettingsUtil.settingsActuallyDifferent(s, getSqlSettings(modelSettings))) {
        s.manuallyChanged();
      }
    }
    // Tabs are applied first and the checkbox flags afterwards, so the two flags always end up
    // holding the checkbox values.
    super.apply(settings);
    applyMainCheckboxesState(s);
    // Fired only after both the tab options and the flags are in place, so listeners see the
    // complete new state.
    DatabaseSettings.fireSettingsChanged();
  }

  /**
   * Copies the checkbox selection into the given SQL settings and refreshes the enabled state. It
   * is used both on apply and from the checkbox listener.
   */
  private void applyMainCheckboxesState(SqlCodeStyleSettings settings) {
    // Inheritance is never stored for the general page. For example, general page plus a selected
    // box gives false.
    boolean selectedInherited = myInheritCb.isSelected() && !isGeneral();
    boolean selectedDisabled = myDisableCb.isSelected();

    settings.USE_GENERAL_STYLE = selectedInherited;
    settings.DISABLE_FORMATTING = selectedDisabled;
    updateControlsAbility(selectedInherited, selectedDisabled);
  }

  /**
   * Greys out controls from the two flags. The disable box is only usable while inheritance is
   * off, and the tabs are only usable while both flags are off. Example: inherited=false,
   * disabled=true disables the tabs but leaves the disable box enabled so it can be cleared again.
   */
  private void updateControlsAbility(boolean inherited, boolean disabled) {
    myDisableCb.setEnabled(!inherited);
    boolean disable = inherited || disabled;
    // Uses super.getPanel() because this class's getPanel returns the wrapper, and disabling the
    // wrapper would also grey out the checkboxes and make the state impossible to undo.
    JComponent panel = super.getPanel();
    if (panel != null) {
      // The third argument makes the change recursive, so every nested control in every tab
      // follows the flag.
      UIUtil.setEnabled(panel, !disable, true);
    }
  }

  /**
   * Builds one panel per tab and adds them as tabs in list order: case, queries, DDL, code,
   * expressions, indents, wrapping, then code generation last.
   */
  protected void initTabs(CodeStyleSettings settings) {
    myPanels = new ArrayList<>();
    myPanels.add(new CasePanel(settings));
    myPanels.add(new QueriesPanel(settings));
    myPanels.add(new DdlPanel(settings));
    myPanels.add(new CodePanel(settings));
    myPanels.add(new ExpressionsPanel(settings));
    myPanels.add(new SqlIndentOptionsWrapper(settings));
    myPanels.add(new SqlWrappingAndBracesPanel(settings));

    myPanels.add(new SqlCodeGenerationMainPanel(settings));


    for (CodeStyleAbstractPanel panel : myPanels) {
      addTab(panel);
    }
  }

  /**
   * The two flags live outside the tabs, so the base check cannot see them. Without the extra
   * comparisons, toggling only a checkbox would not count as a modification.
   */
  @Override
  public boolean isModified(CodeStyleSettings settings) {
    return super.isModified(settings) ||
           getSqlSettings(settings).USE_GENERAL_STYLE != myInheritCb.isSelected() ||
           getSqlSettings(settings).DISABLE_FORMATTING != myDisableCb.isSelected();
  }

  /**
   * The base class resets the tabs first, then the boxes are set from the stored flags. The
   * setSelected calls can fire MyCheckBoxesListener, which writes into the model settings only if
   * they differ from the new selection.
   */
  @Override
  protected void resetImpl(@NotNull final CodeStyleSettings settings) {
    super.resetImpl(settings);
    SqlCodeStyleSettings s = getSqlSettings(settings);
    myInheritCb.setSelected(s.USE_GENERAL_STYLE);
    myDisableCb.setSelected(s.DISABLE_FORMATTING);
  }

  @Override
  public JComponent getPanel() {
    return myWrapper;
  }

  /**
   * The cast relies on the custom settings registered for getSettingsClass being an
   * SqlCodeStyleSettings.
   */
  private @NotNull SqlCodeStyleSettings getSqlSettings(@NotNull CodeStyleSettings settings) {
    return (SqlCodeStyleSettings)settings.getCustomSettings(getSettingsClass());
  }

  @Override
  protected PsiFile createFileFromText(@NotNull Project project, @NotNull String text) {
    // The file comes from the base implementation. Only its name is changed afterwards, for
    // example a dialect with ID "ID" gives "ID-preview.sql".
    PsiFile previewFile = super.createFileFromText(project, text);
    // the file name carries the dialect used for the preview
    previewFile.setName(getPreviewDialect().getID() + "-preview.sql");
    return previewFile;
  }

  /**
   * Implemented by every SQL tab in this file. getType selects the example text through
   * SqlPreviewExamples, and updatePreviewText replaces the text shown in that tab's preview
   * editor.
   */
  protected interface SqlSettingsPanel {
    SqlCodeStyleSettingsType getType();

    void updatePreviewText(@NotNull String text);
  }

  /**
   * Indent tab. It reuses the platform's indent editor but routes preview text, preview file and
   * highlighting through the outer page, so it previews the same dialect as the other tabs.
   */
  private class SqlIndentOptionsWrapper extends TabbedLanguageCodeStylePanel.MyIndentOptionsWrapper implements SqlSettingsPanel {
    protected SqlIndentOptionsWrapper(CodeStyleSettings settings) {
      // SmartIndentOptionsEditor supplies the indent option controls shown on this tab.
      super(settings, new SmartIndentOptionsEditor());
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.INDENT_SETTINGS;
    }

    @Override
    protected String getPreviewText() {
      // Example text is chosen per preview dialect and per tab type, here INDENT_SETTINGS.
      return SqlPreviewExamples.read(getPreviewDialect(), getType());
    }

    @Override
    public void updatePreviewText(@NotNull String text) {
      // Passes isGeneral() as the second argument, as every SQL tab here does.
      setEditorText(text, isGeneral());
    }

    @Override
    protected PsiFile createFileFromText(@NotNull Project project, @NotNull String text) {
      return SqlCodeStyleMainPanel.this.createFileFromText(project, text);
    }

    @Override
    protected EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.this.createSqlHighlighter(scheme);
    }

    @Override
    protected CommonCodeStyleSettings.IndentOptions getIndentOptions(CodeStyleSettings settings) {
      // Indent options are taken from the SQL custom settings, not the common language settings,
      // so edits on this tab read and write the SQL settings object.
      return getSqlSettings(settings).getCorrespondedIndentOptions();
    }
  }

  /**
   * Wrapping tab reduced to the two "keep" options listed in initTables. Its preview, file and
   * highlighter delegate to the outer page like the other tabs.
   */
  private class SqlWrappingAndBracesPanel extends MyWrappingAndBracesPanel implements SqlSettingsPanel {
    @Override
    protected @NotNull
    @NlsContexts.TabTitle String getTabTitle() {
      return message("settings.code.style.wrapping");
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.WRAPPING_SETTINGS;
    }

    @Override
    protected String getPreviewText() {
      return SqlPreviewExamples.read(getPreviewDialect(), getType());
    }

    @Override
    protected int getRightMargin() {
      // The preview uses a fixed right margin of 80 columns, since this override returns a
      // constant.
      return 80;
    }

    SqlWrappingAndBracesPanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public void updatePreviewText(@NotNull String text) {
      setEditorText(text, isGeneral());
    }

    @Override
    protected PsiFile createFileFromText(@NotNull Project project, @NotNull String text) {
      return SqlCodeStyleMainPanel.this.createFileFromText(project, text);
    }

    @Override
    protected EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme) {
      return SqlCodeStyleMainPanel.this.createSqlHighlighter(scheme);
    }

    @Override
    protected void initTables() {
      // Both options are placed in the WRAPPING_KEEP group of the platform's customizable options.
      addOption("KEEP_LINE_BREAKS", ApplicationBundle.message("wrapping.keep.line.breaks"),
                CodeStyleSettingsCustomizableOptions.getInstance().WRAPPING_KEEP);
      addOption("KEEP_FIRST_COLUMN_COMMENT", ApplicationBundle.message("wrapping.keep.comment.at.first.column"),
                CodeStyleSettingsCustomizableOptions.getInstance().WRAPPING_KEEP);

      // Lists by name the standard options this tab shows, here the two keep options.
      showStandardOptions("KEEP_LINE_BREAKS", "KEEP_FIRST_COLUMN_COMMENT");
    }

    @Override
    protected void customizeSettings() {
    }
  }

  /**
   * Creates the preview highlighter for the current preview dialect. The project and file
   * arguments are null, so the syntax highlighter depends only on the dialect, and
   * LexerEditorHighlighter colours its tokens with the given scheme.
   */
  private EditorHighlighter createSqlHighlighter(EditorColorsScheme scheme) {
    SqlLanguageDialect dialect = getPreviewDialect();
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, null, null);
    return new LexerEditorHighlighter(highlighter, scheme);
  }

  /**
   * Base for the option-table tabs (case, queries, DDL, code, expressions). It maps the tab type
   * to a settings type, skips hidden options, adds keyboard expand/collapse to the option tree,
   * and sends preview work to the outer page.
   */
  public abstract class OptionsPanel extends OptionTableWithPreviewPanel implements SqlSettingsPanel {
    public OptionsPanel(CodeStyleSettings settings) {
      super(settings);
      // Subclass constructors only forward their settings, so init() here runs once for every
      // option tab after the base constructor finishes.
      init();
    }

    @Override
    public abstract SqlCodeStyleSettingsType getType();

    @Override
    public Language getDefaultLanguage() {
      // The preview dialect, not the settings language, is the language the table reports as its
      // default.
      return getPreviewDialect();
    }

    @Override
    public LanguageCodeStyleSettingsProvider.SettingsType getSettingsType() {
      SqlCodeStyleSettingsType type = getType();
      // A tab type with a commonType maps to that shared type. Without one, the tab counts as
      // LANGUAGE_SPECIFIC.
      return type.commonType != null ? type.commonType : LanguageCodeStyleSettingsProvider.SettingsType.LANGUAGE_SPECIFIC;
    }

    @Override
    protected void customizeSettings() {
      // resetDefaultNames is the only customization applied to every option tab.
      resetDefaultNames();
    }

    private boolean isSettingHidden(@NotNull String settingName) {
      // Asks the panel's own SQL settings whether an option should be left out, so each page can
      // drop fields its dialect does not use.
      return getSqlSettings().isSettingHidden(settingName);
    }

    protected @NotNull SqlCodeStyleSettings getSqlSettings() {
      // Reads from this panel's getSettings(), not from a CodeStyleSettings argument as the outer
      // getSqlSettings overload does, and casts to the SQL settings class.
      SqlCodeStyleSettings customSettings =
        (SqlCodeStyleSettings)getSettings().getCustomSettings(SqlCodeStyleMainPanel.this.getSettingsClass());

      return customSettings;
    }

    @Override
    protected TreeTable createOptionsTree(CodeStyleSettings settings) {
      TreeTable optionsTree = super.createOptionsTree(settings);
      // Adds Ctrl+plus and Ctrl+minus expand/collapse to each option tree built here.
      optionsTree.addKeyListener(new MyTreeKeyboardListener(optionsTree));
      return optionsTree;
    }

    /**
     * Adds a boolean-style row for the named field of the settings class under the given group
     * title. A hidden field returns before any row is added.
     */
    protected void showSqlCustomOption(final @Nls String groupName, final String fieldName, final @Nls String title) {
      if (isSettingHidden(fieldName)) return;
      SqlCodeStyleMainPanel.this.getSettingsClass();
      showCustomOption(SqlCodeStyleMainPanel.this.getSettingsClass(), fieldName, title, groupName);
    }

    /**
     * Choice-row variant. names and values are parallel arrays, so the label at index i stands for
     * the value at index i and both arrays must keep the same length and order.
     */
    protected void showSqlCustomOption(final @Nls String groupName,
                                       final String fieldName,
                                       final @Nls String title,
                                       final String[] names,
                                       final int[] values) {
      if (isSettingHidden(fieldName)) return;
      SqlCodeStyleMainPanel.this.getSettingsClass();

      showCustomOption(SqlCodeStyleMainPanel.this.getSettingsClass(), fieldName, title, groupName,
                       names,
                       values);
    }

    @Override
    protected String getPreviewText() {
      // Example text is looked up by preview dialect and this tab's type.
      return SqlPreviewExamples.read(getPreviewDialect(), getType());
    }

    @Override
    protected PsiFile createFileFromText(@NotNull Project project, @NotNull String text) {
      // Delegates so the preview file gets the dialect-based name from the outer page.
      return SqlCodeStyleMainPanel.this.createFileFromText(project, text);
    }

    @Override
    public void updatePreviewText(@NotNull String text) {
      // Passes isGeneral() as the second argument, the same as the indent and wrapping tabs.
      setEditorText(text, isGeneral());
    }


    @Override
    protected EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme) {
      // Uses the dialect lexer highlighter of the outer page, so all tabs colour their previews
      // the same way.
      return SqlCodeStyleMainPanel.this.createSqlHighlighter(scheme);
    }
  }

  /**
   * Case tab: word case of keywords, identifiers, types, aliases and built-ins, plus identifier
   * quotation. The quotation-character choices depend on the quote styles the settings support.
   */
  public class CasePanel extends OptionsPanel {
    public CasePanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.CASE_SETTINGS;
    }

    @Override
    protected void initTables() {
      // Group titles. Each option row below goes under one of these two.
      final String CASE_OPTIONS = message("settings.code.style.word.case");
      final String QUOTATION_OPTIONS = message("settings.code.style.quotation");

      // Label lists for the quotation options. Each must line up one-to-one with the
      // SqlCodeStyleConst value array it is passed with: QUOTE_UNQUOTE_OPTIONS, or one of the
      // three QUOTE_TYPE_* arrays.
      final String[]
        QUOTE_UNQUOTE_OPTIONS_NAMES = {msgDontChange(), message("settings.code.style.unquote"), message("settings.code.style.quote")};
      final String[] QUOTE_TYPE_ALL_OPTIONS_NAMES = {msgAuto(),
                                                     message("settings.code.style.double.quotes.or.another"),
                                                     message("settings.code.style.double.quotes.only"),
                                                     message("settings.code.style.brackets.or.double.quotes"),
                                                     message("settings.code.style.brackets.only"),
                                                     message("settings.code.style.grave.accents.or.double.quotes"),
                                                     message("settings.code.style.grave.accents.only")};
      final String[] QUOTE_TYPE_BR_OPTIONS_NAMES = {msgAuto(),
                                                    message("settings.code.style.double.quotes.or.brackets"),
                                                    message("settings.code.style.double.quotes.only"),
                                                    message("settings.code.style.brackets.or.double.quotes"),
                                                    message("settings.code.style.brackets.only")};
      final String[] QUOTE_TYPE_GA_OPTIONS_NAMES = {msgAuto(),
                                                    message("settings.code.style.double.quotes.or.grave.accent"),
                                                    message("settings.code.style.double.quotes.only"),
                                                    message("settings.code.style.grave.accents.or.double.quotes"),
                                                    message("settings.code.style.grave.accents.only")};

      // Keywords and identifiers use the four-entry token case list. Built-in and custom types use
      // the six-entry list, which adds "as keywords" and "as identifiers".
      showSqlCustomOption(CASE_OPTIONS, "KEYWORD_CASE", message("settings.code.style.keywords"),
                          msgsTokenCaseNames(),
                          SqlCodeStyleConst.TOKEN_CASE);
      showSqlCustomOption(CASE_OPTIONS, "IDENTIFIER_CASE", message("settings.code.style.identifiers"),
                          msgsTokenCaseNames(),
                          SqlCodeStyleConst.TOKEN_CASE);
      showSqlCustomOption(CASE_OPTIONS, "TYPE_CASE", message("settings.code.style.types.builtin"),
                          msgsAllCaseNames(),
                          SqlCodeStyleConst.TOKEN_CASE_ALL);
      showSqlCustomOption(CASE_OPTIONS, "CUSTOM_TYPE_CASE", message("settings.code.style.types.custom"),
                          msgsAllCaseNames(),
                          SqlCodeStyleConst.TOKEN_CASE_ALL);
      // Aliases use their own five-entry list paired with ALIAS_CASE_EXT, which adds "as
      // identifiers" before the lower, upper and title cases.
      showSqlCustomOption(CASE_OPTIONS, "ALIAS_CASE", message("settings.code.style.aliases"),
                          msgsAliasCaseNames(),
                          SqlCodeStyleConst.ALIAS_CASE_EXT);
      showSqlCustomOption(CASE_OPTIONS, "BUILT_IN_CASE", message("settings.code.style.builtIns"),
                          msgsBuiltInsCaseNames(),
                          SqlCodeStyleConst.TOKEN_CASE_BLT);
      showSqlCustomOption(CASE_OPTIONS, "QUOTED_IDENTIFIER_CASE", message("settings.code.style.quoted.identifiers"),
                          msgsTokenCaseNames(),
                          SqlCodeStyleConst.TOKEN_CASE);
      // No names or values, so this uses the plain variant of showSqlCustomOption.
      showSqlCustomOption(CASE_OPTIONS, "ORIGINAL_CASE", message("settings.code.style.use.original.case"));

      showSqlCustomOption(QUOTATION_OPTIONS, "QUOTE_IDENTIFIER", message("settings.code.style.identifier.quotation"),
                          QUOTE_UNQUOTE_OPTIONS_NAMES,
                          SqlCodeStyleConst.QUOTE_UNQUOTE_OPTIONS);

      // The general page always offers brackets and grave accents. Other pages ask the settings
      // which quote styles they support.
      boolean supportBrackets, supportGraveAccent;
      if (isGeneral()) {
        supportBrackets = true;
        supportGraveAccent = true;
      }
      else {
        SqlCodeStyleSettings s = getSqlSettings();
        supportBrackets = s.quotationSupportBrackets();
        supportGraveAccent = s.quotationSupportGraveAccent();
      }
      int[] quoteTypeOptions;
      String[] quoteTypeNames;
      // Brackets count 1 and grave accents count 2. Example: brackets only gives 1 and the bracket
      // list, grave accents only gives 2, and both give 3 and the full seven-entry list.
      switch ((supportBrackets ? 1 : 0) + (supportGraveAccent ? 2 : 0)) {
        case 1: {
          quoteTypeOptions = SqlCodeStyleConst.QUOTE_TYPE_BR_OPTIONS;
          quoteTypeNames = QUOTE_TYPE_BR_OPTIONS_NAMES;
          break;
        }
        case 2: {
          quoteTypeOptions = SqlCodeStyleConst.QUOTE_TYPE_GA_OPTIONS;
          quoteTypeNames = QUOTE_TYPE_GA_OPTIONS_NAMES;
          break;
        }
        case 3: {
          quoteTypeOptions = SqlCodeStyleConst.QUOTE_TYPE_ALL_OPTIONS;
          quoteTypeNames = QUOTE_TYPE_ALL_OPTIONS_NAMES;
          break;
        }
        // With neither style supported the sum is 0, both stay null, and the quotation-character
        // row is not shown.
        default: {
          quoteTypeOptions = null;
          quoteTypeNames = null;
          break;
        }
      }
      // Skips the row in the no-style case so showSqlCustomOption never receives null arrays.
      if (quoteTypeOptions != null) {
        showSqlCustomOption(QUOTATION_OPTIONS, "QUOTE_TYPE", message("settings.code.style.quotation.character"),
                            quoteTypeNames,
                            quoteTypeOptions
        );
      }
    }

    @Override
    protected @NotNull
    @NlsContexts.TabTitle String getTabTitle() {
      return message("settings.code.style.case");
    }
  }

  /**
   * Queries tab: options for the query as a whole (the Common group) and for the INSERT, UPDATE
   * SET, WITH, SELECT, FROM, WHERE/HAVING, GROUP/ORDER BY and subquery parts.
   */
  public class QueriesPanel extends OptionsPanel {
    public QueriesPanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.QUERIES_SETTINGS;
    }

    @Override
    protected void initTables() {
      // Group titles for the sections, in the order their options are added below.
      final String SECTION_QUERY = message("settings.code.style.common");
      final String SECTION_INSERT = message("settings.code.style.insert.statement.and.values.clause");
      final String SECTION_SET = message("settings.code.style.update.statement");
      final String SECTION_WITH = message("settings.code.style.with.clause");
      final String SECTION_SELECT = message("settings.code.style.select.clause");
      final String SECTION_FROM = message("settings.code.style.from.clause");
      final String SECTION_WHERE = message("settings.code.style.where.and.having.clauses");
      final String SECTION_ORDER = message("settings.code.style.group.by.and.order.by.clauses");
      final String SECTION_SUBQUERY = message("settings.code.style.subquery");

      // Four labels matching QUERY_SECTION_1ST_WORD_ALIGN_VALUES by index: don't change, left,
      // left with indent, right.
      final String[] msgs1stWordAlignNames =
        {msgDontChange(), msgToLeft(), message("settings.code.style.to.left.with.indent"), msgToRight()};

      // 0. query
      showSqlCustomOption(SECTION_QUERY, "QUERY_SECTION_1ST_WORD_ALIGN", message("settings.code.style.align.the.first.word.of.clause"),
                          msgs1stWordAlignNames,
                          SqlCodeStyleConst.QUERY_SECTION_1ST_WORD_ALIGN_VALUES);
      // The Common group uses the plain line and comma lists. Clause groups later use the _C and
      // section-line lists, whose first entry is the "as in common" label.
      showSqlCustomOption(SECTION_QUERY, "QUERY_EL_LINE", msgElCommonLineSettingName(),
                          msgsElCommonLineNames(),
                          SqlCodeStyleConst.EL_COMMON_LINE_VALUES);
      showSqlCustomOption(SECTION_QUERY, "QUERY_EL_COMMA", msgElCommaSettingName(),
                          msgsElCommaNames(),
                          SqlCodeStyleConst.EL_COMMA_VALUES);
      showSqlCustomOption(SECTION_QUERY, "QUERY_IN_ONE_STRING", message("settings.code.style.collapse.short.statement"),
                          msgsQueryInOneStringNames(),
                          SqlCodeStyleConst.QUERY_IN_ONE_STRING_VALUES);
      showSqlCustomOption(SECTION_QUERY, "QUERY_TRUE_INDENT", message("settings.code.style.keep.section.elements.under.section.header"));
      showSqlCustomOption(SECTION_QUERY, "QUERY_ALIGN_ELEMENTS", message("settings.code.style.align.section.elements"));
      showSqlCustomOption(SECTION_QUERY, "QUERY_ALIGN_LINE_COMMENTS", message("settings.code.style.align.line.comments.at.right.of.elements"));

      // INSERT
      showSqlCustomOption(SECTION_INSERT, "INSERT_INTO_NL", message("settings.code.style.place.into.on.the.new.line"),
                          msgsNamesDontChangeYesNo(),
                          SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      // INSERT INTO and VALUES element placement use the section-line list, which starts with the
      // "as in common" label and pairs with EL_SECTION_LINE_VALUES.
      showSqlCustomOption(SECTION_INSERT, "INSERT_TABLE_EL_LINE", message("settings.code.style.place.into.clause.elements.on"),
                          msgsElSectionLineNames(),
                          SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_INSERT, "INSERT_VALUES_EL_LINE", message("settings.code.style.place.values.clause.elements.rows.on"),
                          msgsElSectionLineNames(),
                          SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_INSERT, "INSERT_OPENING", msgOpeningSettingName(),
                          msgsOpeningNames(),
                          SqlCodeStyleConst.OPENING_VALUES_CRT);
      showSqlCustomOption(SECTION_INSERT, "INSERT_CONTENT", message("settings.code.style.place.columns.or.values"),
                          msgsContentNames(),
                          SqlCodeStyleConst.CONTENT_VALUES);
      // INSERT closing uses the five-entry FROM_BEGIN list. Subqueries and DDL use the six-entry
      // EGYPT list instead.
      showSqlCustomOption(SECTION_INSERT, "INSERT_CLOSING", msgClosingSettingName(),
                          msgsClosingNamesFromBegin(),
                          SqlCodeStyleConst.CLOSING_VALUES_FROM_BEGIN);
      showSqlCustomOption(SECTION_INSERT, "INSERT_EL_WRAP", message("settings.code.style.wrap.columns.or.values"),
                          msgsElWrapNames(),
                          SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_INSERT, "INSERT_EL_COMMA", msgElCommaSettingName(),
                          msgsElCommaNamesC(),
                          SqlCodeStyleConst.EL_COMMA_VALUES_C);
      showSqlCustomOption(SECTION_INSERT, "INSERT_SPACE_WITHIN_PARENTHESES", message("settings.code.style.put.spaces.within.parentheses"));
      showSqlCustomOption(SECTION_INSERT, "INSERT_COLLAPSE_MULTI_ROW_VALUES", message("settings.code.style.collapse.short.multi.row.values"));
      showSqlCustomOption(SECTION_INSERT, "INSERT_MATRIX_ALIGN", message("settings.code.style.insertMatrix.align"));
      showSqlCustomOption(SECTION_INSERT, "INSERT_MATRIX_INCLUDING_HEADER",
                          message("settings.code.style.insertMatrix.align.including.header"));
      // Matrix labels are generated from the value arrays themselves (see
      // msgsInsertMatrixModeNames), so names and values cannot get out of step.
      showSqlCustomOption(SECTION_INSERT, "INSERT_MATRIX_MODE",
                          message("settings.code.style.insertMatrix.mode"),
                          msgsInsertMatrixModeNames(),
                          SqlCodeStyleConst.INSERT_MATRIX_MODE_VALUES);
      showSqlCustomOption(SECTION_INSERT, "INSERT_MATRIX_MIN_WIDENING_THRESHOLD",
                          message("settings.code.style.insertMatrix.min.widening.threshold"),
                          msgsInsertMatrixMinWideningThresholdNames(),
                          SqlCodeStyleConst.INSERT_MATRIX_MIN_WIDENING_THRESHOLD_VALUES);
      showSqlCustomOption(SECTION_INSERT, "INSERT_MATRIX_BREAK_THRESHOLD",
                          message("settings.code.style.insertMatrix.break.threshold"),
                          msgsInsertMatrixBreakThresholdNames(),
                          SqlCodeStyleConst.INSERT_MATRIX_BREAK_THRESHOLD_VALUES);

      // set
      showSqlCustomOption(SECTION_SET, "SET_EL_LINE", msgElSectionLineSettingName(),
                          msgsElSectionLineNames(),
                          SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_SET, "SET_EL_WRAP", msgElWrapSettingName(),
                          msgsElWrapNames(),
                          SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_SET, "SET_EL_COMMA", msgElCommaSettingName(),
                          msgsElCommaNamesC(),
                          SqlCodeStyleConst.EL_COMMA_VALUES_C);
      showSqlCustomOption(SECTION_SET, "SET_ALIGN_EQUAL_SIGN", message("settings.code.style.align.equals"));

      // with
      showSqlCustomOption(SECTION_WITH, "WITH_EL_LINE", msgElSectionLineSettingName(),
                          msgsElSectionLineNames(),
                          SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      // WITH wraps subqueries with the shorter three-entry wrap list, and places commas with the
      // five-entry list that also has "in the middle".
      showSqlCustomOption(SECTION_WITH, "WITH_EL_WRAP", message("settings.code.style.wrap.subqueries"),
                          msgsElWrapNames2(),
                          SqlCodeStyleConst.EL_WRAP_VALUES_2);
      showSqlCustomOption(SECTION_WITH, "WITH_EL_COMMA", msgElCommaSettingName(),
                          msgsElCommaNamesM(),
                          SqlCodeStyleConst.EL_COMMA_VALUES_M);
      showSqlCustomOption(SECTION_WITH, "WITH_ALIGN_AS", message("settings.code.style.align.as"));

      // select
      showSqlCustomOption(SECTION_SELECT, "SELECT_EL_LINE", msgElSectionLineSettingName(),
                          msgsElSectionLineNames(),
                          SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_SELECT, "SELECT_EL_WRAP", msgElWrapSettingName(),
                          msgsElWrapNames(),
                          SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_SELECT, "SELECT_EL_COMMA", msgElCommaSettingName(),
                          msgsElCommaNamesC(),
                          SqlCodeStyleConst.EL_COMMA_VALUES_C);
      showSqlCustomOption(SECTION_SELECT, "SELECT_NEW_LINE_AFTER_ALL_DISTINCT", message("settings.code.style.new.line.after.all.distinct"));
      // Labels and values both come from SqlCodeStyleConst here, not from this file's message
      // helpers.
      showSqlCustomOption(SECTION_SELECT, "SELECT_KEEP_N_ITEMS_IN_LINE", message("settings.code.style.keep.elements.on.one.line.if.less"),
                          SqlCodeStyleConst.SELECT_KEEP_N_ITEMS_IN_LINE_NAMES,
                          SqlCodeStyleConst.SELECT_KEEP_N_ITEMS_IN_LINE_VALUES
      );
      showSqlCustomOption(SECTION_SELECT, "SELECT_USE_AS_WORD", message("settings.code.style.use.as"),
                          msgsSelectUseAsNames(),
                          SqlCodeStyleConst.SELECT_USE_AS_VALUES);
      showSqlCustomOption(SECTION_SELECT, "SELECT_ALIGN_AS", message("settings.code.style.align.as"));
      showSqlCustomOption(SECTION_SELECT, "SELECT_ASTERISK_REGULAR", message("settings.code.style.select.asterisk.regular"));

      // from
      showSqlCustomOption(SECTION_FROM, "FROM_EL_LINE", msgElSectionLineSettingName(),
                          msgsElSectionLineNames(),
                          SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_FROM, "FROM_EL_WRAP", msgElWrapSettingName(),
                          msgsElWrapNames(),
                          SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_FROM, "FROM_EL_COMMA", msgElCommaSettingName(),
                          msgsElCommaNamesC(),
                          SqlCodeStyleConst.EL_COMMA_VALUES_C);
      showSqlCustomOption(SECTION_FROM, "FROM_WRAP_JOIN_1", message("settings.code.style.wrap.the.first.join"));
      showSqlCustomOption(SECTION_FROM, "FROM_WRAP_JOIN_2", message("settings.code.style.wrap.the.next.join"));
      showSqlCustomOption(SECTION_FROM, "FROM_INDENT_JOIN", message("settings.code.style.indent.join"));
      showSqlCustomOption(SECTION_FROM, "FROM_ONLY_JOIN_INDENT", message("settings.code.style.place.join.in.join-only.queries.under"),
                          msgsFromOnlyJoinIndentNames(),
                          SqlCodeStyleConst.FROM_ONLY_JOIN_INDENT_VALUES);
      showSqlCustomOption(SECTION_FROM, "FROM_ALIGN_JOIN_TABLES", message("settings.code.style.align.joined.tables"));
      showSqlCustomOption(SECTION_FROM, "FROM_ALIGN_ALIASES", message("settings.code.style.align.table.aliases"));
      showSqlCustomOption(SECTION_FROM, "FROM_WRAP_ON", message("settings.code.style.wrap.on.using"));
      showSqlCustomOption(SECTION_FROM, "FROM_PLACE_ON", message("settings.code.style.place.on.using.under"),
                          msgsFromPlaceOnNames(),
                          SqlCodeStyleConst.FROM_PLACE_ON_VALUES);

      // where
      showSqlCustomOption(SECTION_WHERE, "WHERE_EL_LINE", msgElSectionLineSettingName(),
                          msgsElSectionLineNames(),
                          SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_WHERE, "WHERE_EL_WRAP", msgElWrapSettingName(),
                          msgsElWrapNames(),
                          SqlCodeStyleConst.EL_WRAP_VALUES);
      // Top-level AND/OR placement reuses the plain comma lists: auto, to begin, to end.
      showSqlCustomOption(SECTION_WHERE, "WHERE_EL_BOUND", message("settings.code.style.place.top.level.and.or"),
                          msgsElCommaNames(),
                          SqlCodeStyleConst.EL_COMMA_VALUES);

      // order by
      showSqlCustomOption(SECTION_ORDER, "ORDER_EL_LINE", msgElSectionLineSettingName(),
                          msgsElSectionLineNames(),
                          SqlCodeStyleConst.EL_SECTION_LINE_VALUES);
      showSqlCustomOption(SECTION_ORDER, "ORDER_EL_WRAP", msgElWrapSettingName(),
                          msgsElWrapNames(),
                          SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(SECTION_ORDER, "ORDER_EL_COMMA", msgElCommaSettingName(),
                          msgsElCommaNamesC(),
                          SqlCodeStyleConst.EL_COMMA_VALUES_C);
      showSqlCustomOption(SECTION_ORDER, "ORDER_ALIGN_ASC_DESC", message("settings.code.style.align.asc.desc"));

      // subquery
      showSqlCustomOption(SECTION_SUBQUERY, "SUBQUERY_OPENING", msgOpeningSettingName(),
                          msgsOpeningNames(),
                          SqlCodeStyleConst.OPENING_VALUES_CRT);
      showSqlCustomOption(SECTION_SUBQUERY, "SUBQUERY_CONTENT", message("settings.code.style.place.subquery"),
                          msgsContentNames(),
                          SqlCodeStyleConst.CONTENT_VALUES);
      showSqlCustomOption(SECTION_SUBQUERY, "SUBQUERY_CLOSING", msgClosingSettingName(),
                          msgsClosingNamesEgypt(),
                          SqlCodeStyleConst.CLOSING_VALUES_EGYPT);
      // A three-way setting (don't change, yes, no) rather than a plain checkbox.
      showSqlCustomOption(SECTION_SUBQUERY, "SUBQUERY_PAR_SPACE_BEFORE", message("settings.code.style.put.spaces.before.parenthesis"),
                          msgsNamesDontChangeYesNo(),
                          SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      showSqlCustomOption(SECTION_SUBQUERY, "SUBQUERY_PAR_SPACE_INSIDE", message("settings.code.style.put.spaces.within.parentheses"));
    }

    @Override
    protected @NotNull
    @NlsContexts.TabTitle String getTabTitle() {
      return message("settings.code.style.queries");
    }
  }

  /**
   * DDL tab: CREATE and ALTER TABLE layout, column alignment, constraint wraps, CREATE SCHEMA
   * spacing, views and postfix options.
   */
  public class DdlPanel extends OptionsPanel {
    public DdlPanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.DDL_SETTINGS;
    }

    @Override
    protected void initTables() {
      // Group titles for the DDL option groups.
      final String TABLE_CREATE = message("settings.code.style.table.create");
      final String TABLE_ALTER = message("settings.code.style.table.alter");
      final String TABLE_CREATE_ALTER = message("settings.code.style.table.create.alter");
      final String CREATE_SCHEMA = message("settings.code.style.create.schema");
      final String CONSTRAINT = message("settings.code.style.constraint");
      final String VIEW = message("settings.code.style.views");
      final String POSTFIX_OPTION = message("settings.code.style.postfix.options");

      // 0. table create
      showSqlCustomOption(TABLE_CREATE, "TABLE_OPENING", msgOpeningSettingName(), msgsOpeningNames(), SqlCodeStyleConst.OPENING_VALUES_CRT);
      showSqlCustomOption(TABLE_CREATE, "TABLE_CONTENT", msgContentSettingName(), msgsContentNames(), SqlCodeStyleConst.CONTENT_VALUES);
      showSqlCustomOption(TABLE_CREATE, "TABLE_CLOSING", msgClosingSettingName(), msgsClosingNamesEgypt(),
                          SqlCodeStyleConst.CLOSING_VALUES_EGYPT);
      showSqlCustomOption(TABLE_CREATE, "TABLE_COLLAPSE", message("settings.code.style.collapse.when.short"));
      // 1. table alter
      showSqlCustomOption(TABLE_ALTER, "TABLE_ALTER_INSTRUCTION_WRAP", message("settings.code.style.alter.instruction.wrap"),
                          msgsNamesDontChangeYesNo(),
                          SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      showSqlCustomOption(TABLE_ALTER, "TABLE_ALTER_INSTRUCTION_INDENT", message("settings.code.style.alter.instruction.indent"));
      showSqlCustomOption(TABLE_ALTER, "TABLE_ALTER_INSTRUCTION_ALIGN", message("settings.code.style.alter.instruction.align"));
      showSqlCustomOption(TABLE_ALTER, "TABLE_ALTER_ITEM_WRAP", message("settings.code.style.alter.item.wrap"),
                          msgsNamesDontChangeYesNo(),
                          SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      showSqlCustomOption(TABLE_ALTER, "TABLE_ALTER_ITEM_INDENT", message("settings.code.style.alter.item.indent"));
      showSqlCustomOption(TABLE_ALTER, "TABLE_ALTER_ITEM_ALIGN", message("settings.code.style.alter.item.align"));

      // 2. table create/alter
      showSqlCustomOption(TABLE_CREATE_ALTER, "TABLE_TYPES_ALIGN", message("settings.code.style.align.types"));
      showSqlCustomOption(TABLE_CREATE_ALTER, "TABLE_DEFAULTS_ALIGN", message("settings.code.style.align.defaults"));
      showSqlCustomOption(TABLE_CREATE_ALTER, "TABLE_NULLABILITIES_ALIGN", message("settings.code.style.align.nullabilities"));

      // constraint options
      showSqlCustomOption(CONSTRAINT, "CONSTRAINT_WRAP_1", message("settings.code.style.wrap.constraint"));
      showSqlCustomOption(CONSTRAINT, "CONSTRAINT_WRAP_2", message("settings.code.style.wrap.key.check"));
      showSqlCustomOption(CONSTRAINT, "CONSTRAINT_WRAP_3", message("settings.code.style.wrap.references"));
      showSqlCustomOption(CONSTRAINT, "CONSTRAINT_WRAP_4", message("settings.code.style.wrap.cascade.and.deferrability"));

      // 3. create schema
      showSqlCustomOption(CREATE_SCHEMA, "CREATE_SCHEMA_CONTENT_INDENT", message("settings.code.style.indent.content"));
      // The minimum and maximum blank-line rows both use 0 to 3, with 0 shown as the "no" label.
      showSqlCustomOption(CREATE_SCHEMA, "CREATE_SCHEMA_BLANK_LINES_MIN", message("settings.code.style.minimum.blank.lines.between.declaration"),
                          msgsNumbers0123Names(),
                          INT_0_3_VALUES);
      showSqlCustomOption(CREATE_SCHEMA, "CREATE_SCHEMA_BLANK_LINES_MAX", message("settings.code.style.maximum.blank.lines.between.declaration"),
                          msgsNumbers0123Names(),
                          INT_0_3_VALUES);

      // 5. views
      showSqlCustomOption(VIEW, "VIEW_WRAP_AS", message("settings.code.style.wrap.as"));
      showSqlCustomOption(VIEW, "VIEW_WRAP_QUERY", message("settings.code.style.wrap.the.beginning.of.the.query"));
      showSqlCustomOption(VIEW, "VIEW_INDENT_QUERY", message("settings.code.style.indent.query"));

      // 6. postfix options
      showSqlCustomOption(POSTFIX_OPTION, "POST_OPT_WRAP_1", message("settings.code.style.wrap.first.option"));
      showSqlCustomOption(POSTFIX_OPTION, "POST_OPT_WRAP_2", message("settings.code.style.wrap.next.option"));
      showSqlCustomOption(POSTFIX_OPTION, "POST_OPT_INDENT", message("settings.code.style.indent.options"));
      showSqlCustomOption(POSTFIX_OPTION, "POST_OPT_ALIGN", message("settings.code.style.align.options"));
    }

    @Override
    protected @NotNull
    @NlsContexts.TabTitle String getTabTitle() {
      return message("code.style.ui.ddl");
    }
  }

  /**
   * Code tab: statement semicolons and blank lines in scripts, blank lines in code, declared
   * variables, routine arguments and body, IF/THEN/ELSE, and loops.
   */
  public class CodePanel extends OptionsPanel {
    public CodePanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.CODE_SETTINGS;
    }

    @Override
    protected void initTables() {
      // Group titles for the code option groups.
      final String SCRIPT = message("settings.code.style.script");
      final String COMMON = message("settings.code.style.imp.common");
      final String DECLARE = message("settings.code.style.declared.variables");
      final String ROUTINE_ARG = message("settings.code.style.routine.arguments");
      final String ROUTINE_BLOCK = message("settings.code.style.routine.statement");
      final String FORK = message("settings.code.style.if.then.else");
      final String LOOP = message("settings.code.style.loops");

      // 0. script
      showSqlCustomOption(SCRIPT, "SCRIPT_STMT_SEMICOLON_WRAP", message("settings.code.style.script.semicolon.wrap"),
                          msgsNamesDontChangeYesNo(),
                          SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      showSqlCustomOption(SCRIPT, "SCRIPT_STMT_FOLLOWS_BLANK_LINE", message("settings.code.style.script.follows.blank.line"),
                          msgsNamesDontChangeYesNo(),
                          SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      // 1. common
      showSqlCustomOption(COMMON, "IMP_COMMON_WRAP_EVERY_STATEMENT", message("settings.code.style.wrap.every.statement"));
      // Keeps 0 to 3 blank lines, with 0 shown as the "no" label.
      showSqlCustomOption(COMMON, "IMP_COMMON_KEEP_BLANK_LINES_IN_CODE", message("settings.code.style.keep.blank.lines.in.code"),
                          msgsNumbers0123Names(),
                          INT_0_3_VALUES);
      // 2. declared variables
      showSqlCustomOption(DECLARE, "IMP_DECLARE_CONTENT_WRAP", message("settings.code.style.wrap.section"));
      showSqlCustomOption(DECLARE, "IMP_DECLARE_EL_WRAP", message("settings.code.style.wrap.variables"),
                          msgsElWrapNames(),
                          SqlCodeStyleConst.EL_WRAP_VALUES);
      showSqlCustomOption(DECLARE, "IMP_DECLARE_ALIGN_TYPE", message("settings.code.style.align.types"));
      showSqlCustomOption(DECLARE, "IMP_DECLARE_ALIGN_EQ", message("settings.code.style.align.assignments"));
      showSqlCustomOption(DECLARE, "IMP_DECLARE_ALIGN_DEFAULT", message("settings.code.style.align.expressions"));
      showSqlCustomOption(DECLARE, "IMP_DECLARE_ALIGN_LINE_COMMENTS", message("settings.code.style.align.lineComments"));

      // 3. routine arguments
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_OPENING", msgOpeningSettingName(),
                          msgsOpeningNames(),
                          SqlCodeStyleConst.OPENING_VALUES_CRT);
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_CONTENT", msgContentSettingName(),
                          msgsContentNames(),
                          SqlCodeStyleConst.CONTENT_VALUES);
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_CLOSING", msgClosingSettingName(),
                          msgsClosingNamesEgypt(),
                          SqlCodeStyleConst.CLOSING_VALUES_EGYPT);
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_WRAP", msgElWrapSettingName(),
                          msgsElWrapNames(),
                          SqlCodeStyleConst.EL_WRAP_VALUES);
      // Routine argument commas use the plain three-entry comma list, without "as in common".
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_COMMA", msgElCommaSettingName(),
                          msgsElCommaNames(),
                          SqlCodeStyleConst.EL_COMMA_VALUES);
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_SPACE_WITHIN_PARENTHESES", message("settings.code.style.put.spaces.within.parentheses"));
      showSqlCustomOption(ROUTINE_ARG, "ROUTINE_ARG_ALIGN_TYPES", message("settings.code.style.align.types"));
      // 4. routine block
      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_AS_WRAP", message("settings.code.style.wrap.as"));
      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_PG_L_QUOTE_WRAP_BEFORE", message("settings.code.style.wrap.opening"));
      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_PG_L_QUOTE_WRAP_AFTER", message("settings.code.style.wrap.the.content.after.opening"));
      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_PG_R_QUOTE_WRAP_BEFORE", message("settings.code.style.wrap.before.closing"));
      showSqlCustomOption(ROUTINE_BLOCK, "ROUTINE_PG_R_QUOTE_WRAP_AFTER", message("settings.code.style.wrap.options.after.closing"));
      // 5. if - block
      showSqlCustomOption(FORK, "IMP_IF_THEN_WRAP_THEN", message("settings.code.style.wrap.then"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_WRAP_ELSE", message("settings.code.style.wrap.else"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_WRAP_INNER", message("settings.code.style.wrap.inner.code"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_INDENT_THEN_ELSE", message("settings.code.style.indent.then.and.else"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_INDENT_END", message("settings.code.style.indent.end.if"));
      showSqlCustomOption(FORK, "IMP_IF_THEN_COLLAPSE", message("settings.code.style.collapse.when.short"));
      // 6. loop
      showSqlCustomOption(LOOP, "IMP_LOOP_LOOP_WRAP", message("settings.code.style.wrap.loop"));
      showSqlCustomOption(LOOP, "IMP_LOOP_LOOP_INDENT", message("settings.code.style.indent.loop"));
      showSqlCustomOption(LOOP, "IMP_LOOP_END_INDENT", message("settings.code.style.indent.end.loop"));
      showSqlCustomOption(LOOP, "IMP_LOOP_COLLAPSE", message("settings.code.style.collapse.when.short"));
    }

    @Override
    protected @NotNull
    @NlsContexts.TabTitle String getTabTitle() {
      return message("settings.code.style.code");
    }
  }

  /**
   * Expressions tab: tuples in parentheses, binary operators, function or procedure calls, and
   * CASE clauses.
   */
  public class ExpressionsPanel extends OptionsPanel {
    public ExpressionsPanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Override
    public SqlCodeStyleSettingsType getType() {
      return SqlCodeStyleSettingsType.EXPRESSIONS_SETTINGS;
    }

    @Override
    protected void initTables() {
      // Group titles for the expression option groups.
      final String CORTEGE = message("settings.code.style.cortege");
      final String BINARY_EXPRESSION = message("settings.code.style.binary.expression");
      final String ROUTINE_CALL = message("settings.code.style.function.or.procedure.call");
      final String CASE_CLAUSE = message("settings.code.style.case.clause");

      // 0. cortege
      showSqlCustomOption(CORTEGE, "CORTEGE_SPACE_BEFORE_L_PAREN", message("settings.code.style.add.space.before.left.parentheses"));
      showSqlCustomOption(CORTEGE, "CORTEGE_SPACE_WITHIN_PARENTHESES", message("settings.code.style.space.within.parentheses"));
      showSqlCustomOption(CORTEGE, "CORTEGE_COMMA_1ST", message("settings.code.style.place.comma.to.begin"));
      showSqlCustomOption(CORTEGE, "CORTEGE_SPACE_BEFORE_COMMA", message("settings.code.style.space.before.comma"));
      showSqlCustomOption(CORTEGE, "CORTEGE_SPACE_AFTER_COMMA", message("settings.code.style.space.after.comma"));

      // 1. binary expressions
      showSqlCustomOption(BINARY_EXPRESSION, "EXPR_SPACE_AROUND_OPERATOR", message("settings.code.style.use.spaces.around.operators"),
                          msgsNamesDontChangeYesNo(),
                          SqlCodeStyleConst.VALUES_AS_IS_ADD_REMOVE);
      showSqlCustomOption(BINARY_EXPRESSION, "EXPR_BINARY_OP_ALIGN", message("settings.code.style.align.operands.in.binary.expressions"));
      showSqlCustomOption(BINARY_EXPRESSION, "EXPR_SPACE_WITHIN_PARENTHESES",
                          message("settings.code.style.space.within.parenthesized.sub.expressions"));

      // 2. function or procedure call
      showSqlCustomOption(ROUTINE_CALL, "EXPR_CALL_SPACE_INSIDE_PARENTHESES", message("settings.code.style.space.within.parentheses"));
      showSqlCustomOption(ROUTINE_CALL, "EXPR_CALL_SPACE_BEFORE_COMMA", message("settings.code.style.space.before.comma"));
      showSqlCustomOption(ROUTINE_CALL, "EXPR_CALL_SPACE_AFTER_COMMA", message("settings.code.style.space.after.comma"));

      // 3. case clause
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_WHEN_WRAP", message("settings.code.style.wrap.when"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_WHEN_INDENT", message("settings.code.style.indent.when.if.wrapped"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_THEN_WRAP", message("settings.code.style.wrap.then"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_THEN_ALIGN", message("settings.code.style.align.then"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_ELSE_ALIGN_THEN",
                          message("settings.code.style.align.else.under.then.when.then.aligned"));
      // The END alignment row pairs msgsExprCaseEndAlignNames with EXPR_CASE_END_ALIGN_VALUES,
      // four entries each by index.
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_END", message("settings.code.style.align.end"),
                          msgsExprCaseEndAlignNames(), SqlCodeStyleConst.EXPR_CASE_END_ALIGN_VALUES);
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_KEEP_NL_AFTER_THEN", message("settings.code.style.keep.new.line.after.then.else"));
      showSqlCustomOption(CASE_CLAUSE, "EXPR_CASE_COLLAPSE", message("settings.code.style.collapse.short.clause"));
    }

    @Override
    protected @NotNull
    @NlsContexts.TabTitle String getTabTitle() {
      return message("settings.code.style.expressions");
    }
  }

  /**
   * Values paired with msgsNumbers0123Names by index. For example, 0 is shown as the "no" label
   * and 2 as "2".
   */
  private static final int[] INT_0_3_VALUES = new int[]{0, 1, 2, 3};

  /**
   * Builds a new array on every call, so a caller changing it cannot affect other rows.
   */
  private static String @NotNull [] msgsNumbers0123Names() {
    final String[] NUMBERS_0123_NAMES = {msgNo(), "1", "2", "3"};
    return NUMBERS_0123_NAMES;
  }

  /**
   * Three labels in the order don't change, yes, no, matching VALUES_AS_IS_ADD_REMOVE wherever it
   * is used.
   */
  private static String @NotNull [] msgsNamesDontChangeYesNo() {
    final String[] NAMES_DONT_CHANGE_YES_NO = {msgDontChange(), msgYes(), msgNo()};
    return NAMES_DONT_CHANGE_YES_NO;
  }

  /**
   * Four opening-parenthesis labels for the OPENING_VALUES_CRT rows.
   */
  private static String @NotNull [] msgsOpeningNames() {
    final String[] OPENING_NAMES = {msgDontChange(),
                                    message("settings.code.style.on.the.same.line"),
                                    message("settings.code.style.aligned"),
                                    message("settings.code.style.indented")};
    return OPENING_NAMES;
  }

  /**
   * Five content-placement labels for the CONTENT_VALUES rows.
   */
  private static String @NotNull [] msgsContentNames() {
    final String[] CONTENT_NAMES = {msgDontChange(),
                                    message("settings.code.style.same.line.aligned"),
                                    message("settings.code.style.wrapped.unindented"),
                                    message("settings.code.style.wrapped.aligned"),
                                    message("settings.code.style.wrapped.indented")};
    return CONTENT_NAMES;
  }

  /**
   * Five labels for CLOSING_VALUES_FROM_BEGIN, used only by INSERT closing.
   */
  private static String @NotNull [] msgsClosingNamesFromBegin() {
    final String[] CLOSING_NAMES_FROM_BEGIN = {msgDontChange(),
                                               msgAtTheEnd(),
                                               msgToBegin(),
                                               message("settings.code.style.under.opening"),
                                               message("settings.code.style.under.elements")};
    return CLOSING_NAMES_FROM_BEGIN;
  }

  /**
   * Six labels for CLOSING_VALUES_EGYPT. This list adds "unindented" after "at the end", which
   * shifts the later labels one place compared with the FROM_BEGIN list.
   */
  private static String @NotNull [] msgsClosingNamesEgypt() {
    final String[] CLOSING_NAMES_EGYPT = {msgDontChange(),
                                          msgAtTheEnd(),
                                          message("settings.code.style.unindented"),
                                          msgToBegin(),
                                          message("settings.code.style.under.opening"),
                                          message("settings.code.style.under.elements")};
    return CLOSING_NAMES_EGYPT;
  }

  /**
   * Four token case labels, paired with SqlCodeStyleConst.TOKEN_CASE.
   */
  private static String @NotNull [] msgsTokenCaseNames() {
    final String[] TOKEN_CASE_NAMES = {msgDontChange(), msgToLower(), msgToUpper(), msgToTitle()};
    return TOKEN_CASE_NAMES;
  }

  /**
   * Five alias case labels, paired with ALIAS_CASE_EXT.
   */
  private static String @NotNull [] msgsAliasCaseNames() {
    final String[] ALIAS_CASE_NAMES = {msgDontChange(),
                                       message("settings.code.style.as.identifiers"),
                                       msgToLower(),
                                       msgToUpper(),
                                       msgToTitle()};
    return ALIAS_CASE_NAMES;
  }

  /**
   * Five built-in case labels, paired with TOKEN_CASE_BLT. This list has no title case.
   */
  private static String @NotNull [] msgsBuiltInsCaseNames() {
    final String[] BUILT_INS_CASE_NAMES = {msgDontChange(),
                                           message("settings.code.style.as.keywords"),
                                           message("settings.code.style.as.identifiers"),
                                           msgToLower(),
                                           msgToUpper()};
    return BUILT_INS_CASE_NAMES;
  }

  /**
   * Six labels, paired with TOKEN_CASE_ALL for built-in and custom types.
   */
  private static String @NotNull [] msgsAllCaseNames() {
    final String[] ALL_CASE_NAMES = {msgDontChange(),
                                     message("settings.code.style.as.keywords"),
                                     message("settings.code.style.as.identifiers"),
                                     msgToLower(),
                                     msgToUpper(),
                                     msgToTitle()};
    return ALL_CASE_NAMES;
  }

  /**
   * Four wrap labels for EL_WRAP_VALUES.
   */
  private static String @NotNull [] msgsElWrapNames() {
    final String[] EL_WRAP_NAMES = {msgDontChange(),
                                    message("settings.code.style.chop"),
                                    message("settings.code.style.chop.if.long"),
                                    message("settings.code.style.wrap.if.long")};
    return EL_WRAP_NAMES;
  }

  /**
   * Same as msgsElWrapNames without the "wrap if long" entry, three entries for EL_WRAP_VALUES_2.
   */
  private static String @NotNull [] msgsElWrapNames2() {
    final String[] EL_WRAP_NAMES_2 = {msgDontChange(),
                                      message("settings.code.style.chop"),
                                      message("settings.code.style.chop.if.long")};
    return EL_WRAP_NAMES_2;
  }

  /**
   * Three entries (auto, begin, end). The _C variant adds "as in common" in front and the _M
   * variant also adds "in the middle", so the matching value arrays must differ in length in the
   * same way.
   */
  private static String @NotNull [] msgsElCommaNames() {
    final String[] EL_COMMA_NAMES = {msgAuto(), msgToBegin(), msgToEnd()};
    return EL_COMMA_NAMES;
  }

  private static String @NotNull [] msgsElCommaNamesC() {
    final String[] EL_COMMA_NAMES_C = {msgAsInCommon(), msgAuto(), msgToBegin(), msgToEnd()};
    return EL_COMMA_NAMES_C;
  }

  private static String @NotNull [] msgsElCommaNamesM() {
    final String[] EL_COMMA_NAMES_M = {msgAsInCommon(),
                                       msgAuto(),
                                       msgToBegin(),
                                       message("settings.code.style.in.the.middle"),
                                       msgToEnd()};
    return EL_COMMA_NAMES_M;
  }

  /**
   * Three labels for the Common group. msgsElSectionLineNames below is the same list with "as in
   * common" in front.
   */
  private static String @NotNull [] msgsElCommonLineNames() {
    final String[] EL_COMMON_LINE_NAMES = {msgDontChange(),
                                           message("settings.code.style.same.line"),
                                           message("settings.code.style.new.line")};
    return EL_COMMON_LINE_NAMES;
  }

  private static String @NotNull [] msgsElSectionLineNames() {
    final String[] EL_SECTION_LINE_NAMES = {msgAsInCommon(),
                                            msgDontChange(),
                                            message("settings.code.style.same.line"),
                                            message("settings.code.style.new.line")};
    return EL_SECTION_LINE_NAMES;
  }

  /**
   * Four labels for QUERY_IN_ONE_STRING_VALUES: don't change, never, subqueries only, always.
   */
  private static String @NotNull [] msgsQueryInOneStringNames() {
    final String[] QUERY_IN_ONE_STRING_NAMES = {msgDontChange(),
                                                message("settings.code.style.never"),
                                                message("settings.code.style.subqueries.only"),
                                                message("settings.code.style.always")};
    return QUERY_IN_ONE_STRING_NAMES;
  }

  private static String @NotNull [] msgsSelectUseAsNames() {
    final String[] SELECT_USE_AS_NAMES = {msgDontChange(),
                                          message("settings.code.style.add.always"),
                                          message("settings.code.style.remove")};
    return SELECT_USE_AS_NAMES;
  }

  /**
   * The FROM-only-join list has no "don't change" entry. Its first label is the table placed as
   * usual.
   */
  private static String @NotNull [] msgsFromOnlyJoinIndentNames() {
    final String[] FROM_ONLY_JOIN_INDENT_NAMES = {message("settings.code.style.table.as.usual"),
                                                  message("settings.code.style.FROM.indented"),
                                                  message("settings.code.style.FROM")};
    return FROM_ONLY_JOIN_INDENT_NAMES;
  }

  /**
   * Five placement labels for ON/USING, paired with FROM_PLACE_ON_VALUES. This list also has no
   * "don't change" entry.
   */
  private static String @NotNull [] msgsFromPlaceOnNames() {
    final String[] FROM_PLACE_ON_NAMES = {message("settings.code.style.JOIN"),
                                          message("settings.code.style.JOIN.indented"),
                                          message("settings.code.style.JOIN.indented.cont"),
                                          message("settings.code.style.table"),
                                          message("settings.code.style.table.indented")};
    return FROM_PLACE_ON_NAMES;
  }

  private static String @NotNull [] msgsExprCaseEndAlignNames() {
    final String[] EXPR_CASE_END_ALIGN_NAMES = {msgDontChange(),
                                                message("settings.code.style.align.with.CASE"),
                                                message("settings.code.style.align.with.WHEN"),
                                                msgToEnd()};
    return EXPR_CASE_END_ALIGN_NAMES;
  }

  /**
   * Builds labels from the value array itself: 0 gets the auto label, 100 the all label, and any
   * other value its decimal text. For example, a value of 5 becomes "5".
   */
  private static String @NotNull [] msgsInsertMatrixModeNames() {
    final String[] insertMatrixModeNames = Arrays.stream(SqlCodeStyleConst.INSERT_MATRIX_MODE_VALUES)
      .mapToObj(x -> x == 0
                     ? message("settings.code.style.insertMatrix.mode.auto")
                     : x == 100
                       ? message("settings.code.style.insertMatrix.mode.all")
                       : Integer.toString(x))
      .toArray(String[]::new);
    return insertMatrixModeNames;
  }

  /**
   * 0 gets the "no" label and any other threshold its number, so this list always has the same
   * length as its value array.
   */
  private static String @NotNull [] msgsInsertMatrixMinWideningThresholdNames() {
    final String[] insertMatrixModeNames = Arrays.stream(SqlCodeStyleConst.INSERT_MATRIX_MIN_WIDENING_THRESHOLD_VALUES)
      .mapToObj(v -> v == 0 ? msgNo() : Integer.toString(v))
      .toArray(String[]::new);
    return insertMatrixModeNames;
  }

  private static String @NotNull [] msgsInsertMatrixBreakThresholdNames() {
    final String[] insertMatrixModeNames = Arrays.stream(SqlCodeStyleConst.INSERT_MATRIX_BREAK_THRESHOLD_VALUES)
      .mapToObj(v -> v == 0 ? msgNo() : Integer.toString(v))
      .toArray(String[]::new);
    return insertMatrixModeNames;
  }


  /**
   * Each label helper does a fresh bundle lookup on every call. Nothing is cached in static
   * fields.
   */
  private static @NotNull String msgDontChange() {
    final String DONT_CHANGE = message("settings.code.style.do.not.change");
    return DONT_CHANGE;
  }

  private static @NotNull String msgAsInCommon() {
    final String AS_IN_COMMON = message("settings.code.style.as.in.common");
    return AS_IN_COMMON;
  }

  private static @NotNull String msgYes() {
    final String YES = message("settings.code.style.yes");
    return YES;
  }

  private static @NotNull String msgNo() {
    final String NO = message("settings.code.style.no");
    return NO;
  }

  private static @NotNull String msgAuto() {
    final String AUTO = message("settings.code.style.auto");
    return AUTO;
  }

  private static @NotNull String msgToLeft() {
    final String TO_LEFT = message("settings.code.style.to.left");
    return TO_LEFT;
  }

  private static @NotNull String msgToRight() {
    final String TO_RIGHT = message("settings.code.style.to.right");
    return TO_RIGHT;
  }

  private static @NotNull String msgToBegin() {
    final String TO_BEGIN = message("settings.code.style.to.begin");
    return TO_BEGIN;
  }

  private static @NotNull String msgToEnd() {
    final String TO_END = message("settings.code.style.to.end");
    return TO_END;
  }

  private static @NotNull String msgAtTheEnd() {
    final String AT_THE_END = message("settings.code.style.at.the.end");
    return AT_THE_END;
  }

  private static @NotNull String msgToLower() {
    final String TO_LOWER = message("settings.code.style.to.lower");
    return TO_LOWER;
  }

  private static @NotNull String msgToUpper() {
    final String TO_UPPER = message("settings.code.style.to.upper");
    return TO_UPPER;
  }

  private static @NotNull String msgToTitle() {
    final String TO_TITLE = message("settings.code.style.to.title");
    return TO_TITLE;
  }

  /**
   * Row titles shared by several tabs, so the same kind of setting reads the same everywhere.
   */
  private static @NotNull @Nls
  String msgOpeningSettingName() {
    final String OPENING_SETTING = message("settings.code.style.place.the.opening.parenthesis");
    return OPENING_SETTING;
  }

  private static @NotNull @Nls
  String msgContentSettingName() {
    final String CONTENT_SETTING = message("settings.code.style.place.elements");
    return CONTENT_SETTING;
  }

  private static @NotNull @Nls
  String msgClosingSettingName() {
    final String CLOSING_SETTING = message("settings.code.style.place.the.closing.parenthesis");
    return CLOSING_SETTING;
  }

  private static @NotNull @Nls
  String msgElCommaSettingName() {
    final String EL_COMMA_SETTING = message("settings.code.style.place.comma");
    return EL_COMMA_SETTING;
  }

  private static @NotNull @Nls
  String msgElWrapSettingName() {
    final String EL_WRAP_SETTING = message("settings.code.style.wrap.elements");
    return EL_WRAP_SETTING;
  }

  private static @NotNull @Nls
  String msgElSectionLineSettingName() {
    final String EL_SECTION_LINE_SETTING = message("settings.code.style.place.elements.on");
    return EL_SECTION_LINE_SETTING;
  }

  private static @NotNull @Nls
  String msgElCommonLineSettingName() {
    final String EL_COMMON_LINE_SETTING = message("settings.code.style.place.clause.elements.on");
    return EL_COMMON_LINE_SETTING;
  }

  /**
   * Copies the SQL settings of the given language in rootSettings into the SQL settings of this
   * page's language in targetSettings. Both sides are picked through
   * SqlCodeStyles.pickSqlSettings.
   */
  protected void applyLanguageSettings(Language lang, CodeStyleSettings rootSettings, CodeStyleSettings targetSettings) {
    SqlCodeStyleSettings source = SqlCodeStyles.pickSqlSettings(rootSettings, lang);
    SqlCodeStyleSettings target = SqlCodeStyles.pickSqlSettings(targetSettings, getSettingLanguage());
    SqlCodeStyleSettingsUtil.copyCodeStyleSettings(source, target);
  }

  /**
   * Keeps the model settings in step with the two checkboxes while the dialog is open. A Swing
   * ChangeListener also fires for armed, pressed and rollover changes, not only for selection.
   */
  private class MyCheckBoxesListener implements ChangeListener {
    @Override
    public void stateChanged(@NotNull ChangeEvent e) {
      CodeStyleSettings settingsContainer = getModelSettings();
      // No model settings means there is nothing to write into yet, so the event is dropped.
      if (settingsContainer == null) return;
      SqlCodeStyleSettings settings = (SqlCodeStyleSettings)settingsContainer.getCustomSettings(getSettingsClass());
      boolean selectedInherited = myInheritCb.isSelected();
      boolean selectedDisabled = myDisableCb.isSelected();
      // Stops on events that did not change either selection, such as rollover, so
      // somethingChanged is only raised for real toggles.
      if (settings.USE_GENERAL_STYLE == selectedInherited && settings.DISABLE_FORMATTING == selectedDisabled) return;
      // Writes the flags into the model settings and refreshes the enabled state of the tabs and
      // the disable box.
      applyMainCheckboxesState(settings);
      // Tells the base panel that the settings changed.
      somethingChanged();
    }
  }

  /**
   * Keyboard shortcuts for an option tree: Ctrl with minus or numpad subtract collapses rows, and
   * Ctrl with plus or numpad add expands them.
   */
  private static class MyTreeKeyboardListener extends KeyAdapter {
    private final TreeTable myTreeTable;

    private MyTreeKeyboardListener(TreeTable treeTable) {
      myTreeTable = treeTable;
    }

    @Override
    public void keyPressed(KeyEvent ev) {
      // Keys without Ctrl are ignored and left to the tree's own handling.
      if (ev.isControlDown()) {
        boolean handled = true;
        switch (ev.getKeyCode()) {
          case KeyEvent.VK_MINUS:
          case KeyEvent.VK_SUBTRACT:
            collapseAll();
            break;
          case KeyEvent.VK_PLUS:
          case KeyEvent.VK_ADD:
            expandAll();
            break;
          default:
            handled = false;
            break;
        }
        // Only handled shortcuts are consumed. Other Ctrl combinations still reach the table.
        if (handled) ev.consume();
      }
    }

    private void collapseAll() {
      TreeTableTree tree = myTreeTable.getTree();
      // Walks from the bottom so collapsing a row never shifts the indices of rows above it. The
      // last row is skipped because collapsing it would hide no row. Example: 4 rows collapse rows
      // 2, 1, 0.
      for (int n = tree.getRowCount(), i = n - 2; i >= 0; i--) {
        tree.collapseRow(i);
      }
    }

    private void expandAll() {
      TreeTableTree tree = myTreeTable.getTree();
      // Expands bottom-up. Rows shown by expanding row i appear below it, so the rows still to
      // visit keep their indices, and the new rows are not visited in this pass. Example: 3 rows
      // expand rows 2, 1, 0.
      for (int n = tree.getRowCount(), i = n - 1; i >= 0; i--) {
        tree.expandRow(i);
      }
    }
  }
}
