// Stand-in for the toolchains settings page, CPPToolchainsConfigurable: whether the first-run toolchain set-up
// was done, kept among the application properties; as a page (id CPPToolchains) it keeps its panel once created and
// the toolchain to select.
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

  @Override public JComponent createComponent() {
    if (myPanel == null) myPanel = new CPPToolchainsPanel();
    return myPanel;
  }

  public CPPToolchainsPanel getPanelIfInitialized() { return myPanel; }

  @Override public boolean isModified() { return false; }

  @Override public void apply() { }

  public String getSelectedToolchain() { return mySelectedToolchain; }

  public void setSelectedToolchain(String name) { mySelectedToolchain = name; }

  private static final String HAD_INITIAL_CONFIGURATION = "cpp.toolchains.had.initial.configuration";

  public static void markHadInitialConfiguration() { PropertiesComponent.getInstance().setValue(HAD_INITIAL_CONFIGURATION, true); }

  public static boolean hadInitialConfiguration() { return PropertiesComponent.getInstance().getBoolean(HAD_INITIAL_CONFIGURATION); }
}
