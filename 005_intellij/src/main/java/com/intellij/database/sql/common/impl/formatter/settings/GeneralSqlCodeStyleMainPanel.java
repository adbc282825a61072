/*
 * Builds the general SQL code style panel plus a combo box that chooses the dialect used to render
 * previews. The combo lists the default preview dialect first, then each dialect whose settings
 * use the general style, ordered by display name. Choosing an entry switches the preview dialect,
 * rewrites each settings tab's preview text and stores the dialect name in per-project properties.
 * That name is restored when the stripe is built. Whenever the panel is shown again, the list is
 * recomputed and replaced if it changed.
 */
package com.intellij.database.sql.common.impl.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsUtil;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.ui.AncestorListenerAdapter;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GeneralSqlCodeStyleMainPanel extends SqlCodeStyleMainPanel {

  @NotNull private static final SqlLanguage MY_SETTINGS_LANGUAGE = SqlLanguage.INSTANCE;

  /**
   * Compared by identity against DialectItem.dialect in justShown and handlePreviewDialectChanged.
   */
  @NotNull private SqlLanguageDialect myPreviewDialect = getDefaultPreviewDialect();

  /**
   * The stored value is a dialect display name, matched case-insensitively on restore.
   */
  public static final String LAST_USER_PREVIEW_DIALECT_PROPERTY_NAME = "sql.codeStylePanel.last.previewDialect";

  private ComboBox<DialectItem> myDialectSelector;
  private DefaultComboBoxModel<DialectItem> myDialectSelectorModel;
  /**
   * Snapshot of the last computed list, which justShown compares against to detect changes.
   */
  private TreeSet<DialectItem> myCurrentInheritedDialects;

  public GeneralSqlCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(MY_SETTINGS_LANGUAGE, currentSettings, settings);

    JComponent panel = getPanel();
    assert panel != null;

    // Re-syncs the selector each time the panel is shown again, since USE_GENERAL_STYLE flags may
    // have changed meanwhile.
    panel.addAncestorListener(new AncestorListenerAdapter() {
      @Override
      public void ancestorAdded(AncestorEvent event) {
        justShown();
      }
    });
  }

  @Override
  protected boolean isGeneral() {
    return true;
  }

  @Override
  protected @NotNull Language getSettingLanguage() {
    return SqlLanguage.INSTANCE;
  }

  @Override
  protected @NotNull SqlLanguageDialect getPreviewDialect() {
    // The null check covers a read made before the field initializer has run.
    return myPreviewDialect != null ? myPreviewDialect : getDefaultPreviewDialect();
  }

  private static @NotNull SqlLanguageDialect getDefaultPreviewDialect() {
    return SqlCodeStyles.getPreviewDialectFor(MY_SETTINGS_LANGUAGE);
  }

  @Override
  public @Nullable Language getDefaultLanguage() {
    return getSettingLanguage();
  }

  @Override
  protected @NotNull Class<? extends SqlCodeStyleSettings> getSettingsClass() {
    return SqlCodeStyleSettings.class;
  }

  /**
   * The selection starts at index 0, the default preview dialect, unless a remembered name
   * matches.
   */
  @Override
  protected @Nullable JComponent createDialectSelectorStripe(CodeStyleSettings settings) {
    myCurrentInheritedDialects = gatherInheritedDialects(settings);
    myDialectSelectorModel = new DefaultComboBoxModel<>(myCurrentInheritedDialects.toArray(new DialectItem[0]));
    myDialectSelector = new ComboBox<>(myDialectSelectorModel);
    myDialectSelector.setSelectedIndex(0);
    myDialectSelector.setMaximumRowCount(15);
    // The listener is attached only after this call, so restoring does not write the property
    // back. The restore calls handlePreviewDialectChanged itself.
    restoreUserLastPreviewDialect();
    myDialectSelector.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // Deselection of the previous item also arrives here, so only SELECTED events are acted
        // on.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          Object item = myDialectSelector.getSelectedItem();
          if (item instanceof DialectItem) {
            handlePreviewDialectChanged((DialectItem)item);
            rememberUserLastPreviewDialect();
          }
        }
      }
    });
    JPanel dialectStripe = new JPanel(new BorderLayout());
    dialectStripe.setBorder(JBUI.Borders.empty(2, 10));
    dialectStripe.add(myDialectSelector, BorderLayout.CENTER);
    JBLabel dialectLabel = new JBLabel(SqlBundle.message("settings.code.style.preview.dialect"));
    dialectLabel.setLabelFor(myDialectSelector);
    dialectStripe.add(dialectLabel, BorderLayout.WEST);
    return dialectStripe;
  }

  private void restoreUserLastPreviewDialect() {
    Project currentProject = ProjectUtil.guessCurrentProject(getPanel());
    PropertiesComponent pc = PropertiesComponent.getInstance(currentProject);
    String lastDialectName = pc.getValue(LAST_USER_PREVIEW_DIALECT_PROPERTY_NAME);
    if (lastDialectName != null) {
      int n = myDialectSelectorModel.getSize();
      // When no display name matches, the selection stays at index 0.
      for (int i = 0; i <n; i++) {
        DialectItem e = myDialectSelectorModel.getElementAt(i);
        if (e.toString().equalsIgnoreCase(lastDialectName)) {
          myDialectSelector.setSelectedIndex(i);
          handlePreviewDialectChanged(e);
        }
      }
    }
  }

  private void rememberUserLastPreviewDialect() {
    int selectedIndex = myDialectSelector.getSelectedIndex();
    if (selectedIndex < 0) return;

    DialectItem e = myDialectSelectorModel.getElementAt(selectedIndex);
    if (e == null) return;

    String lastDialectName = e.toString();
    Project currentProject = ProjectUtil.guessCurrentProject(getPanel());
    PropertiesComponent pc = PropertiesComponent.getInstance(currentProject);
    pc.setValue(LAST_USER_PREVIEW_DIALECT_PROPERTY_NAME, lastDialectName);
  }

  private static @NotNull TreeSet<DialectItem> gatherInheritedDialects(@NotNull CodeStyleSettings settings) {
    TreeSet<DialectItem> dialectItems = new TreeSet<>();
    // Weight 0 sorts the default dialect before all weight-1 items. If that dialect also uses the
    // general style, it appears twice, because the weights differ.
    dialectItems.add(new DialectItem(0, getDefaultPreviewDialect()));
    dialectItems.addAll(SqlCodeStyles.listSqlDialects().filter(dialect ->
                                                                 SqlCodeStyles.pickSqlSettings(settings, dialect).USE_GENERAL_STYLE)
                          .transform(dialect -> new DialectItem(1, dialect))
                          .toList());
    return dialectItems;
  }

  protected void justShown() {
    CodeStyleSettings settings = getModelSettings();
    if (settings == null) return;
    TreeSet<DialectItem> dialectItems = gatherInheritedDialects(settings);

    // check whether the set of inherited dialects changed
    boolean somethingChanged = !myCurrentInheritedDialects.equals(dialectItems);
    if (!somethingChanged) return;

    // update inherited dialect selector
    DefaultComboBoxModel<DialectItem> model = new DefaultComboBoxModel<>(dialectItems.toArray(new DialectItem[0]));
    for (DialectItem item : dialectItems) {
      // Items are matched by dialect identity, so the current preview dialect stays selected in
      // the new model.
      if (item.dialect == myPreviewDialect) model.setSelectedItem(item);
    }
    myDialectSelector.setModel(model);
    myDialectSelectorModel = model;

    // fall back to the first dialect if the current one is gone
    boolean currentWasRemoved = JBIterable.from(dialectItems).filter(item -> item.dialect == myPreviewDialect).isEmpty();
    myCurrentInheritedDialects = dialectItems;
    // If the previewed dialect dropped out, the first item, the default dialect, takes over and
    // the previews are rebuilt.
    if (currentWasRemoved) {
      myDialectSelector.setSelectedIndex(0);
      handlePreviewDialectChanged(myCurrentInheritedDialects.first());
    }
  }

  private void handlePreviewDialectChanged(@NotNull DialectItem dialectItem) {
    // Until myPanels exists there are no previews to update, and the current dialect is kept.
    if (myPreviewDialect == dialectItem.dialect) return;
    if (myPanels == null) {
      // too soon
      return;
    }
    myPreviewDialect = dialectItem.dialect;

    for (CodeStyleAbstractPanel panel : myPanels) {
      if (panel instanceof SqlCodeStyleMainPanel.SqlSettingsPanel p) {
        // Each tab gets the example text for its own settings type in the new dialect.
        String text = SqlPreviewExamples.read(myPreviewDialect, p.getType());
        p.updatePreviewText(text);
      }
    }
  }

  @Override
  protected PsiFile createFileFromText(@NotNull Project project, @NotNull String text) {
    PsiFile previewFile = SqlCodeStyleSettingsUtil.createSqlFileForCodeStyleSettingsPreview(project, text, getPreviewDialect());
    previewFile.setName("Generic-SQL-preview.sql");
    return previewFile;
  }

  private static final class DialectItem implements Comparable<DialectItem>{
    final int weight;
    final SqlLanguageDialect dialect;

    private DialectItem(int weight, SqlLanguageDialect dialect) {
      this.weight = weight;
      this.dialect = dialect;
    }

    /**
     * Orders by weight, then by display name as a case-sensitive string comparison. For example,
     * (0, any name) precedes (1, any name).
     */
    @Override
    public int compareTo(@NotNull DialectItem o) {
      if (weight < o.weight) return -1;
      if (weight > o.weight) return 1;
      return toString().compareTo(o.toString());
    }

    @Override
    public String toString() {
      return dialect.getDisplayName();
    }
  }
}
