// Stand-in for the platform's OptionTableWithPreviewPanel: a code style page of options in groups, each bound to a field
// of the language's common settings (the standard options it shows) or of a custom settings class: a boolean field is
// a check box, an int field with its choices a combo box. The options tree lists the groups and their options, the
// preview below them shows the page's sample text. The page reads the fields on reset and writes them on apply.
package com.intellij.application.options.codeStyle;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.ui.treeStructure.treetable.ListTreeTableModel;
import com.intellij.ui.treeStructure.treetable.TreeTable;
import com.intellij.util.ui.ColumnInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class OptionTableWithPreviewPanel extends CodeStyleAbstractPanel implements CodeStyleSettingsCustomizable {
  private final List<Option> myOptions = new ArrayList<>();
  private final Map<String, Option> myStandardOptions = new LinkedHashMap<>();
  private final Set<String> myShownStandardOptions = new LinkedHashSet<>();
  private final JPanel myPanel = new JPanel();
  private TreeTable myTreeTable;

  public OptionTableWithPreviewPanel(CodeStyleSettings settings) {
    super(settings);
  }

  /** Declares the page's options (standard ones with addOption, custom ones with showCustomOption). */
  protected abstract void initTables();

  /** Says which of the standard options the page shows. */
  protected void customizeSettings() { }

  /** Which kind of the language's settings the page edits. */
  public abstract LanguageCodeStyleSettingsProvider.SettingsType getSettingsType();

  /** Builds the page: its options, then the options tree and a control for each option, as the settings give them. */
  protected void init() {
    initTables();
    customizeSettings();
    myTreeTable = createOptionsTree(getSettings());
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    myPanel.add(myTreeTable);
    String group = null;
    for (Option option : shownOptions()) {
      if (!option.group.equals(group)) myPanel.add(new JLabel(group = option.group));
      myPanel.add(option.component());
    }
    myPanel.add(getEditor().getComponent());
    reset(getSettings());
  }

  private List<Option> shownOptions() {
    List<Option> shown = new ArrayList<>();
    for (String name : myShownStandardOptions) if (myStandardOptions.containsKey(name)) shown.add(myStandardOptions.get(name));
    shown.addAll(myOptions);
    return shown;
  }

  /** The tree of the page's groups, each with its options. */
  protected TreeTable createOptionsTree(CodeStyleSettings settings) {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(getTabTitle());
    Map<String, DefaultMutableTreeNode> groups = new LinkedHashMap<>();
    for (Option option : shownOptions()) {
      groups.computeIfAbsent(option.group, g -> {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(g);
        root.add(node);
        return node;
      }).add(new DefaultMutableTreeNode(option.title));
    }
    ColumnInfo<Object, String> title = new ColumnInfo<>("") {
      @Override public String valueOf(Object node) { return String.valueOf(((DefaultMutableTreeNode)node).getUserObject()); }
    };
    return new TreeTable(new ListTreeTableModel(root, new ColumnInfo[]{title}));
  }

  /** A standard option: the boolean field of the language's common settings, in the group. */
  protected void addOption(String fieldName, String title, String groupName) {
    myStandardOptions.put(fieldName, new Option(null, field(CommonCodeStyleSettings.class, fieldName), title, groupName, null, null));
  }

  @Override
  public void showStandardOptions(String... optionNames) { myShownStandardOptions.addAll(Arrays.asList(optionNames)); }

  /** Forgets what earlier calls named the standard options shown. */
  protected void resetDefaultNames() { myShownStandardOptions.clear(); }

  /** A check box for the boolean field of the custom settings class. */
  protected void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName) {
    myOptions.add(new Option(settingsClass, field(settingsClass, fieldName), title, groupName, null, null));
  }

  /** A combo box for the int field of the custom settings class: names[i] shows values[i]. */
  protected void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName,
                                  String[] names, int[] values) {
    myOptions.add(new Option(settingsClass, field(settingsClass, fieldName), title, groupName, names, values));
  }

  private static Field field(Class<?> aClass, String name) {
    try {
      return aClass.getField(name);
    }
    catch (NoSuchFieldException e) {
      throw new IllegalArgumentException("no option field " + name + " in " + aClass.getName(), e);
    }
  }

  private Object target(Option option, CodeStyleSettings settings) {
    if (option.settingsClass != null) return settings.getCustomSettings(option.settingsClass);
    Language language = getDefaultLanguage();
    return settings.getCommonSettings(language);
  }

  @Override
  public void apply(CodeStyleSettings settings) {
    for (Option option : shownOptions()) option.write(target(option, settings));
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    for (Option option : shownOptions()) if (option.isModified(target(option, settings))) return true;
    return false;
  }

  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    for (Option option : shownOptions()) option.read(target(option, settings));
  }

  @Override public JComponent getPanel() { return myPanel; }

  @Override protected int getRightMargin() { return 0; }

  @Override protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) { return null; }

  @Override protected FileType getFileType() { return getDefaultLanguage() == null ? null : getDefaultLanguage().getAssociatedFileType(); }

  private static final class Option {
    final Class<? extends CustomCodeStyleSettings> settingsClass;
    final Field field;
    final String title;
    final String group;
    final String[] names;
    final int[] values;
    final JComponent component;

    Option(Class<? extends CustomCodeStyleSettings> settingsClass, Field field, String title, String group, String[] names, int[] values) {
      this.settingsClass = settingsClass;
      this.field = field;
      this.title = title;
      this.group = group;
      this.names = names;
      this.values = values;
      if (names == null) {
        component = new JCheckBox(title);
      }
      else {
        if (names.length != values.length) throw new IllegalArgumentException(title + ": " + names.length + " names for " + values.length + " values");
        JPanel row = new JPanel();
        row.add(new JLabel(title));
        row.add(new JComboBox<>(names));
        component = row;
      }
    }

    JComponent component() { return component; }

    @SuppressWarnings("unchecked")
    private JComboBox<String> combo() { return (JComboBox<String>)component.getComponent(1); }

    /** What the control shows: a boolean, or the value of the chosen name. */
    private Object shown() {
      if (names == null) return ((JCheckBox)component).isSelected();
      int index = combo().getSelectedIndex();
      return index < 0 ? null : values[index];
    }

    void read(Object target) {
      try {
        if (names == null) ((JCheckBox)component).setSelected(field.getBoolean(target));
        else {
          int value = field.getInt(target);
          int index = -1;
          for (int i = 0; i < values.length; i++) if (values[i] == value) index = i;
          combo().setSelectedIndex(index);
        }
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }

    void write(Object target) {
      try {
        Object shown = shown();
        if (shown instanceof Boolean b) field.setBoolean(target, b);
        else if (shown instanceof Integer i) field.setInt(target, i);
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }

    boolean isModified(Object target) {
      try {
        Object shown = shown();
        return shown != null && !shown.equals(names == null ? (Object)field.getBoolean(target) : (Object)field.getInt(target));
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
