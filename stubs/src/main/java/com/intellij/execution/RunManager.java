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

  public RunManager(Project project) {
    this.project = project;
    loadSharedConfigurations();
  }

  /**
   * Adds the configurations stored in the project's {@code .run/*.run.xml} files: each {@code <configuration name type
   * factoryName>} made by its registered type's factory and read from its element, with the before-run tasks of its
   * {@code <method><option name="PROVIDER-ID" enabled/>} children made by their registered providers.
   */
  private void loadSharedConfigurations() {
    java.nio.file.Path dir = project.getBasePath() == null ? null : java.nio.file.Path.of(project.getBasePath(), ".run");
    if (dir == null || !java.nio.file.Files.isDirectory(dir)) return;
    try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(dir)) {
      for (java.nio.file.Path file : files.filter(f -> f.toString().endsWith(".run.xml")).sorted().toList()) {
        org.jdom.Element element = com.intellij.openapi.util.JDOMUtil.load(file);
        for (org.jdom.Element c : "configuration".equals(element.getName()) ? List.of(element) : element.getChildren("configuration")) {
          settings.add(new RunnerAndConfigurationSettings(readConfiguration(c)));
          Host.out.invoke("[run] loaded configuration " + c.getAttributeValue("name") + " from " + file.getFileName());
        }
      }
      if (selected == null && !settings.isEmpty()) selected = settings.get(0);
    }
    catch (Exception e) {
      throw new IllegalStateException("cannot read the run configurations in " + dir + ": " + e, e);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private RunConfiguration readConfiguration(org.jdom.Element element) {
    com.intellij.execution.configurations.ConfigurationType type = com.intellij.execution.configurations.ConfigurationType.CONFIGURATION_TYPE_EP
      .getExtensionList().stream().filter(t -> t.getId().equals(element.getAttributeValue("type"))).findFirst()
      .orElseThrow(() -> new IllegalArgumentException("no configuration type registered under " + element.getAttributeValue("type")));
    ConfigurationFactory factory = java.util.Arrays.stream(type.getConfigurationFactories())
      .filter(f -> f.getId().equals(element.getAttributeValue("factoryName")) || f.getName().equals(element.getAttributeValue("factoryName")))
      .findFirst().orElse(type.getConfigurationFactories()[0]);
    RunConfiguration configuration = factory.createTemplateConfiguration(project);
    configuration.setName(element.getAttributeValue("name"));
    configuration.readExternal(element);
    List<BeforeRunTask<?>> tasks = new java.util.ArrayList<>();
    org.jdom.Element method = element.getChild("method");
    for (org.jdom.Element option : method == null ? List.<org.jdom.Element>of() : method.getChildren("option")) {
      BeforeRunTaskProvider provider = BeforeRunTaskProvider.EP_NAME.getExtensionList().stream()
        .filter(p -> p.getId().toString().equals(option.getAttributeValue("name"))).findFirst()
        .orElseThrow(() -> new IllegalArgumentException("no before-run task provider registered under " + option.getAttributeValue("name")));
      BeforeRunTask<?> task = provider.createTask(configuration);
      if (task == null) continue;
      task.readExternal(option);
      tasks.add(task);
    }
    if (!tasks.isEmpty()) configuration.setBeforeRunTasks(tasks);
    return configuration;
  }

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

  /** A new configuration of the registered type's first factory, with the name; not added to the project. */
  public RunnerAndConfigurationSettings createConfiguration(String name, Class<? extends com.intellij.execution.configurations.ConfigurationType> type) {
    return createConfiguration(name, com.intellij.execution.configurations.ConfigurationTypeUtil.findConfigurationType(type).getConfigurationFactories()[0]);
  }

  public List<RunConfiguration> getAllConfigurationsList() { return settings.stream().map(RunnerAndConfigurationSettings::getConfiguration).toList(); }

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
