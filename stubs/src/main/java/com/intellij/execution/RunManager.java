// Stand-in for the platform's RunManager: a project's run configurations and the selected one; changes are published
// to RunManagerListener and printed.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Service(Service.Level.PROJECT)
public final class RunManager {
  private final Project project;
  private final List<RunnerAndConfigurationSettings> settings = new CopyOnWriteArrayList<>();
  private volatile RunnerAndConfigurationSettings selected;

  public RunManager(Project project) { this.project = project; }

  public static RunManager getInstance(Project project) { return project.getService(RunManager.class); }

  public List<RunnerAndConfigurationSettings> getAllSettings() { return List.copyOf(settings); }

  public RunnerAndConfigurationSettings createConfiguration(RunConfiguration configuration, ConfigurationFactory factory) {
    return new RunnerAndConfigurationSettings(configuration);
  }

  /** A new configuration of the factory, with the name; not added to the project. */
  public RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory) {
    RunConfiguration configuration = factory.createTemplateConfiguration(project);
    configuration.setName(name);
    return new RunnerAndConfigurationSettings(configuration);
  }

  public void addConfiguration(RunnerAndConfigurationSettings s) {
    settings.add(s);
    Host.out.invoke("[run] added configuration " + s.getName());
    project.getMessageBus().syncPublisher(RunManagerListener.TOPIC).runConfigurationAdded(s);
  }

  public void removeConfiguration(RunnerAndConfigurationSettings s) {
    if (!settings.remove(s)) return;
    if (selected == s) selected = null;
    project.getMessageBus().syncPublisher(RunManagerListener.TOPIC).runConfigurationRemoved(s);
  }

  public RunnerAndConfigurationSettings getSelectedConfiguration() { return selected; }

  public void setSelectedConfiguration(RunnerAndConfigurationSettings s) {
    selected = s;
    Host.out.invoke("[run] selected configuration " + (s == null ? null : s.getName()));
    if (s != null) project.getMessageBus().syncPublisher(RunManagerListener.TOPIC).runConfigurationSelected(s);
  }
}
