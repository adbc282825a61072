// Stand-in for the platform's ConfigurationTypeBase: a configuration type with fixed id, name, description, icon and
// the factories added to it.
package com.intellij.execution.configurations;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public abstract class ConfigurationTypeBase implements ConfigurationType {
  private final String myId;
  private final String myDisplayName;
  private final String myDescription;
  private final Icon myIcon;
  private final List<ConfigurationFactory> myFactories = new ArrayList<>();

  protected ConfigurationTypeBase(String id, String displayName, String description, Icon icon) {
    myId = id;
    myDisplayName = displayName;
    myDescription = description;
    myIcon = icon;
  }

  protected ConfigurationTypeBase(String id, String displayName, String description, com.intellij.openapi.util.NotNullLazyValue<? extends Icon> icon) {
    // The icon is computed here, at construction, whereas the platform keeps it lazy until it is
    // first asked for.
    this(id, displayName, description, icon.getValue());
  }

  protected void addFactory(ConfigurationFactory factory) { myFactories.add(factory); }

  /** The factory of a type that has one. */
  public ConfigurationFactory getFactory() { return myFactories.get(0); }

  @Override public String getId() { return myId; }

  @Override public String getDisplayName() { return myDisplayName; }

  @Override public String getConfigurationTypeDescription() { return myDescription; }

  @Override public Icon getIcon() { return myIcon; }

  @Override public ConfigurationFactory[] getConfigurationFactories() { return myFactories.toArray(new ConfigurationFactory[0]); }
}
