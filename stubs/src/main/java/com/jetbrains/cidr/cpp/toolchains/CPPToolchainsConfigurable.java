// Stand-in for the toolchains settings page, CPPToolchainsConfigurable: whether the first-run toolchain set-up
// was done, kept among the application properties; as a page (id CPPToolchains) it keeps its panel once created and
// the toolchain to select, and after the panel each toolchain's name, whose edits OK applies as renames.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.options.SearchableConfigurable;

import javax.swing.JComponent;

public class CPPToolchainsConfigurable implements SearchableConfigurable {
  /** Told when the toolchains are edited and applied on the toolchains page. */
  public static final com.intellij.util.messages.Topic<Listener> TOPIC = new com.intellij.util.messages.Topic<>("CPPToolchains", Listener.class);

  public interface Listener {
    void toolchainsChanged(java.util.List<CPPToolchains.Toolchain> newToolchains,
                           java.util.List<com.intellij.openapi.util.Pair<String, String>> renames);

    void toolchainRenamed(int index, String newName);

    void toolchainsApplied() throws com.intellij.openapi.options.ConfigurationException;
  }

  private CPPToolchainsPanel myPanel;
  private String mySelectedToolchain;

  @Override public String getId() { return "CPPToolchains"; }

  @Override public String getDisplayName() { return "Toolchains"; }

  private final java.util.Map<CPPToolchains.Toolchain, javax.swing.JTextField> myNameFields = new java.util.LinkedHashMap<>();

  @Override public JComponent createComponent() {
    if (myPanel == null) {
      myPanel = new CPPToolchainsPanel();
      for (CPPToolchains.Toolchain toolchain : CPPToolchains.getInstance().getToolchains()) {
        myPanel.add(new javax.swing.JLabel("Name of " + toolchain.getName() + ":"));
        myPanel.add(myNameFields.computeIfAbsent(toolchain, t -> new javax.swing.JTextField(t.getName(), 20)));
      }
    }
    return myPanel;
  }

  private java.util.Map<String, String> renames() {
    java.util.Map<String, String> result = new java.util.LinkedHashMap<>();
    myNameFields.forEach((toolchain, field) -> {
      if (!field.getText().isBlank() && !field.getText().equals(toolchain.getName())) result.put(toolchain.getName(), field.getText().trim());
    });
    return result;
  }

  @Override public void reset() { myNameFields.forEach((toolchain, field) -> field.setText(toolchain.getName())); }

  public CPPToolchainsPanel getPanelIfInitialized() { return myPanel; }

  @Override public boolean isModified() { return !renames().isEmpty(); }

  @Override public void apply() { CPPToolchains.getInstance().renameToolchains(renames()); }

  public String getSelectedToolchain() { return mySelectedToolchain; }

  public void setSelectedToolchain(String name) { mySelectedToolchain = name; }

  private static final String HAD_INITIAL_CONFIGURATION = "cpp.toolchains.had.initial.configuration";

  public static void markHadInitialConfiguration() { PropertiesComponent.getInstance().setValue(HAD_INITIAL_CONFIGURATION, true); }

  public static boolean hadInitialConfiguration() { return PropertiesComponent.getInstance().getBoolean(HAD_INITIAL_CONFIGURATION); }
}
