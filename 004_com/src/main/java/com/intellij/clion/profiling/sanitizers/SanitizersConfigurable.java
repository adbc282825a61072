/*
 * Backs the sanitizers settings page: a checkbox for visual representation and one raw
 * command-line editor per sanitizer kind, loaded from and saved to SanitizersSettings. The
 * constructor builds an editor for every kind and calls reset, so the editors already hold the
 * stored flags before any UI exists. createComponent then stacks the common-options panel above
 * the flags panel. A change listener mirrors the checkbox into a boolean field, while flag text is
 * read straight from the editors. isModified and apply both turn the editors into a kind-to-text
 * map before comparing it with, or writing it to, the settings.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.clion.profiling.CLionProfilingBundle;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.UIUtil.ComponentStyle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.clion.profiling.CLionProfilingBundle.message;
import static com.intellij.clion.profiling.sanitizers.SanitizersUtil.MIN_CLANG_VERSION;
import static com.intellij.clion.profiling.sanitizers.SanitizersUtil.MIN_GCC_VERSION;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.ui.IdeBorderFactory.createTitledBorder;

public final class SanitizersConfigurable implements SearchableConfigurable {
  private boolean myUseVisualRepresentation;
  private JBCheckBox myUseVisualRepresentationCheckBox;

  /**
   * A TreeMap keyed by the enum orders entries by declaration order, so the flag rows appear in
   * the same order as the SanitizersKind constants.
   */
  private final Map<SanitizersKind, RawCommandLineEditor> mySanitizersFlags = new TreeMap<>();

  public SanitizersConfigurable() {
    for (SanitizersKind sanitizer : SanitizersKind.values()) {
      mySanitizersFlags.put(sanitizer, new RawCommandLineEditor());
    }
    // At this point the checkbox does not exist yet, so reset only fills the boolean field and the
    // editors; createCommonOptions later reads that field as the checkbox's initial state.
    reset();
  }

  @NotNull
  @Override
  public String getId() {
    return "dynamic.analysis.tools.sanitizers";
  }

  @Nls
  @Override
  public String getDisplayName() {
    return CLionProfilingBundle.message("dynamic.analysis.tools.sanitizers.configurable.name");
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "Google_Sanitizers";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    GridBag bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.NORTHWEST)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultWeightX(1)
      .setDefaultWeightY(0);

    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(createCommonOptions(), bag.nextLine());
    // Giving the flags panel weighty 1 hands it all spare vertical space, which keeps both panels
    // pinned to the top of the page.
    panel.add(createSanitizersFlags(), bag.nextLine().insetTop(20).weighty(1));
    return panel;
  }

  @NotNull
  private JComponent createSanitizersFlags() {
    GridBag bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.NORTHWEST)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultWeightX(0)
      .setDefaultWeightY(0);

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(createTitledBorder(message("sanitizers.runtime.flags.border.title"), false));
    // Hint rows and the import button span both grid columns; each sanitizer row below uses column
    // 0 for its label and column 1 for its editor.
    panel.add(new JBLabel(message("sanitizers.runtime.flags.hint"), ComponentStyle.SMALL), bag.nextLine().coverLine(2).insetBottom(2));
    panel.add(new JBLabel(message("sanitizers.runtime.flags.hint.note"), ComponentStyle.SMALL), bag.nextLine().coverLine(2).insetBottom(5));
    panel.add(createImportButton(), bag.nextLine().coverLine(2).anchor(GridBagConstraints.WEST).fillCellNone().insetBottom(15));
    for (var sanitizerFlags : mySanitizersFlags.entrySet()) {
      panel.add(new JBLabel(sanitizerFlags.getKey().getPresentableName()), bag.nextLine().fillCellVertically().setColumn(0).insetRight(10));
      // Only the editor cell gets weightx 1, so extra width goes to the editor and not to the
      // label column.
      panel.add(sanitizerFlags.getValue(), bag.next().insetBottom(5).weightx(1));
    }
    panel.add(new JSeparator(), bag.nextLine().coverLine(2).weightx(1).insetTop(10));
    return panel;
  }

  private JButton createImportButton() {
    JButton button = new JButton(message("sanitizers.import.flags.button"));
    // The button is enabled only if at least one kind's options variable has a non-empty value
    // when the component is built; this is not rechecked afterwards.
    boolean isEnabled = ContainerUtil.exists(SanitizersKind.values(), sanitizer -> isNotEmpty(EnvironmentUtil.getValue(sanitizer.getOptionsName())));
    button.setEnabled(isEnabled);
    button.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        for (SanitizersKind sanitizer : SanitizersKind.values()) {
          String environmentValue = EnvironmentUtil.getValue(sanitizer.getOptionsName());
          // Kinds whose variable is empty or unset keep their current editor text, so import
          // overwrites only what the environment actually provides.
          if (isNotEmpty(environmentValue)) {
            mySanitizersFlags.get(sanitizer).setText(environmentValue);
          }
        }
      }
    });
    return button;
  }

  @NotNull
  private JPanel createCommonOptions() {
    FormBuilder builder = FormBuilder.createFormBuilder();
    JBCheckBox checkBox = new JBCheckBox(message("sanitizers.use.visual.representation.checkbox"), myUseVisualRepresentation);
    // Kept so that reset can update the checkbox once the UI exists.
    myUseVisualRepresentationCheckBox = checkBox;
    checkBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // isModified and apply read this field, not the checkbox, so the field must track every
        // toggle.
        myUseVisualRepresentation = checkBox.isSelected();
      }
    });
    builder.addComponent(checkBox);
    builder.addComponent(new JBLabel(
      message("sanitizers.compiler.min.version.supported", MIN_CLANG_VERSION.toString(), MIN_GCC_VERSION.toString()), ComponentStyle.SMALL));
    return builder.getPanel();
  }

  @Override
  public boolean isModified() {
    SanitizersSettings settings = SanitizersSettings.getInstance();
    // The page counts as modified if the checkbox differs from the stored value or if any editor's
    // text differs from the stored flags for its kind.
    return myUseVisualRepresentation != settings.isUseVisualRepresentation() ||
           !areEqual(toStringMap(mySanitizersFlags), settings.getSanitizersFlags());
  }

  @Override
  public void apply() {
    SanitizersSettings settings = SanitizersSettings.getInstance();
    settings.setUseVisualRepresentation(myUseVisualRepresentation);
    settings.setSanitizersFlags(toStringMap(mySanitizersFlags));
  }

  @Override
  public void reset() {
    SanitizersSettings settings = SanitizersSettings.getInstance();
    myUseVisualRepresentation = settings.isUseVisualRepresentation();
    if (myUseVisualRepresentationCheckBox != null) {
      myUseVisualRepresentationCheckBox.setSelected(myUseVisualRepresentation);
    }
    // Only kinds present in the stored map are reset; a kind missing from the settings keeps its
    // current editor text.
    for (var sanitizerFlags : settings.getSanitizersFlags().entrySet()) {
      RawCommandLineEditor editor = mySanitizersFlags.get(sanitizerFlags.getKey());
      resetFlagsEditor(sanitizerFlags.getKey(), sanitizerFlags.getValue(), editor);
    }
  }

  private static void resetFlagsEditor(@NotNull SanitizersKind sanitizer, @NotNull String flags, @NotNull RawCommandLineEditor editor) {
    editor.setText(flags);
    JTextField textField = editor.getTextField();
    // When the editor is empty, its placeholder shows the variable name, for example ASAN_OPTIONS;
    // this happens only if the text field is a JBTextField.
    if (textField instanceof JBTextField) {
      ((JBTextField)textField).getEmptyText().setText(sanitizer.getOptionsName());
    }
  }

  /**
   * Checks that sizes match and that each left value equals the right value under the same key; a
   * key missing on the right gives null, which fails equals. For example, {ADDRESS_SANITIZER: ""}
   * compared with {} returns false at the size check.
   */
  private static boolean areEqual(@NotNull Map<SanitizersKind, String> left, @NotNull Map<SanitizersKind, String> right) {
    if (left.size() != right.size()) return false;
    for (var leftPair : left.entrySet()) {
      String rightValue = right.get(leftPair.getKey());
      if (!leftPair.getValue().equals(rightValue)) return false;
    }
    return true;
  }

  private static Map<SanitizersKind, String> toStringMap(@NotNull Map<SanitizersKind, RawCommandLineEditor> sourceMap) {
    // Snapshots the current text of each editor under its kind; apply stores exactly this map.
    return sourceMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getText()));
  }
}
