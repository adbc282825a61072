// Stand-in for the platform's ConfigurationContext: the place a run configuration is looked up or made for.
package com.intellij.execution.actions;

import com.intellij.execution.Location;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationContext {
  private final DataContext dataContext;
  private final String place;

  private ConfigurationContext(DataContext dataContext, String place) {
    this.dataContext = dataContext;
    this.place = place;
  }

  public static ConfigurationContext getFromContext(DataContext dataContext, String place) { return new ConfigurationContext(dataContext, place); }

  public DataContext getDataContext() { return dataContext; }

  public String getPlace() { return place; }

  public Project getProject() { return dataContext.getData(CommonDataKeys.PROJECT); }

  public Location<?> getLocation() { return dataContext.getData(Location.DATA_KEY); }

  /** The first existing configuration a registered producer recognizes as made for this context. */
  public RunnerAndConfigurationSettings findExisting() {
    for (RunConfigurationProducer<?> producer : RunConfigurationProducer.EP_NAME.getExtensionList()) {
      RunnerAndConfigurationSettings s = producer.findExistingConfiguration(this);
      if (s != null) return s;
    }
    return null;
  }

  /** The configurations the registered producers make for this context. */
  public List<ConfigurationFromContext> createConfigurationsFromContext() {
    List<ConfigurationFromContext> result = new ArrayList<>();
    for (RunConfigurationProducer<?> producer : RunConfigurationProducer.EP_NAME.getExtensionList()) {
      ConfigurationFromContext c = producer.createConfigurationFromContext(this);
      if (c != null) result.add(c);
    }
    return result;
  }
}
