// Stand-in for the platform's RunManager: a project's run configurations and the selected one; changes are published
// to RunManagerListener and printed. Those not shared in .run files are kept, with the selected one, in the workspace.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Service(Service.Level.PROJECT)
@com.intellij.openapi.components.State(name = "RunManager", storages = @com.intellij.openapi.components.Storage(com.intellij.openapi.components.StoragePathMacros.WORKSPACE_FILE))
public class RunManager implements com.intellij.openapi.components.PersistentStateComponent<org.jdom.Element> {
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
   * {@code <method><option name="PROVIDER-ID" enabled/>} children made by their registered providers; each is published
   * to RunManagerListener as an added one.
   */
  private void loadSharedConfigurations() {
    // Only the .run folder at the project base is read here, while the platform also reads shared
    // configurations kept under .idea/runConfigurations.
    java.nio.file.Path dir = project.getBasePath() == null ? null : java.nio.file.Path.of(project.getBasePath(), ".run");
    if (dir == null || !java.nio.file.Files.isDirectory(dir)) return;
    try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(dir)) {
      for (java.nio.file.Path file : files.filter(f -> f.toString().endsWith(".run.xml")).sorted().toList()) {
        org.jdom.Element element = com.intellij.openapi.util.JDOMUtil.load(file);
        for (org.jdom.Element c : "configuration".equals(element.getName()) ? List.of(element) : element.getChildren("configuration")) {
          RunnerAndConfigurationSettings s = new RunnerAndConfigurationSettings(readConfiguration(c));
          s.setShared(true);
          settings.add(s);
          Host.out.invoke("[run] loaded configuration " + c.getAttributeValue("name") + " from " + file.getFileName());
          project.getMessageBus().syncPublisher(RunManagerListener.TOPIC).runConfigurationAdded(s);
        }
      }
      if (selected == null && !settings.isEmpty()) selected = settings.get(0);
    }
    catch (Exception e) {
      // One unreadable file fails the whole service here, where the platform skips the bad
      // configuration and keeps loading the rest.
      throw new IllegalStateException("cannot read the run configurations in " + dir + ": " + e, e);
    }
  }

  /** The workspace's configurations (each as a .run file holds one) and the selected one. */
  @Override
  public org.jdom.Element getState() {
    org.jdom.Element state = new org.jdom.Element("state");
    if (selected != null) state.setAttribute("selected", selected.getType().getId() + "." + selected.getName());
    for (RunnerAndConfigurationSettings s : settings) {
      if (s.isShared()) continue;
      RunConfiguration c = s.getConfiguration();
      org.jdom.Element element = new org.jdom.Element("configuration").setAttribute("name", c.getName())
        .setAttribute("type", c.getType().getId()).setAttribute("factoryName", c.getFactory().getId());
      c.writeExternal(element);
      org.jdom.Element method = new org.jdom.Element("method").setAttribute("v", "2");
      for (BeforeRunTask<?> task : c.getBeforeRunTasks()) {
        org.jdom.Element option = new org.jdom.Element("option").setAttribute("name", task.getProviderId().toString());
        task.writeExternal(option);
        method.addContent(option);
      }
      if (!c.getBeforeRunTasks().isEmpty()) element.addContent(method);
      state.addContent(element);
    }
    return state;
  }

  /** Adds the configurations kept in the workspace, each published to RunManagerListener as an added one. */
  @Override
  public void loadState(org.jdom.Element state) {
    for (org.jdom.Element c : state.getChildren("configuration")) {
      RunnerAndConfigurationSettings s = new RunnerAndConfigurationSettings(readConfiguration(c));
      settings.add(s);
      Host.out.invoke("[run] loaded configuration " + s.getName() + " from the workspace");
      project.getMessageBus().syncPublisher(RunManagerListener.TOPIC).runConfigurationAdded(s);
      if ((s.getType().getId() + "." + s.getName()).equals(state.getAttributeValue("selected"))) selected = s;
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private RunConfiguration readConfiguration(org.jdom.Element element) {
    // A type that is not registered throws here, unlike the platform, which keeps such a
    // configuration as an unknown one instead of failing.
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
    if (method == null) tasks = defaultTasks(configuration);
    if (!tasks.isEmpty()) configuration.setBeforeRunTasks(tasks);
    return configuration;
  }

  /** The before-run tasks a new configuration starts with: those the registered providers make for it enabled. */
  @SuppressWarnings("unchecked")
  private static List<BeforeRunTask<?>> defaultTasks(RunConfiguration configuration) {
    List<BeforeRunTask<?>> tasks = new java.util.ArrayList<>();
    for (BeforeRunTaskProvider<?> provider : BeforeRunTaskProvider.EP_NAME.getExtensionList()) {
      BeforeRunTask<?> task = provider.createTask(configuration);
      if (task != null && task.isEnabled()) tasks.add(task);
    }
    return tasks;
  }

  private static RunnerAndConfigurationSettings withDefaultTasks(RunConfiguration configuration) {
    List<BeforeRunTask<?>> tasks = defaultTasks(configuration);
    if (configuration.getBeforeRunTasks().isEmpty() && !tasks.isEmpty()) configuration.setBeforeRunTasks(tasks);
    return new RunnerAndConfigurationSettings(configuration);
  }

  public static RunManager getInstance(Project project) { return project.getService(RunManager.class); }

  public List<RunnerAndConfigurationSettings> getAllSettings() { return List.copyOf(settings); }

  public RunnerAndConfigurationSettings createConfiguration(RunConfiguration configuration, ConfigurationFactory factory) {
    return withDefaultTasks(configuration);
  }

  /** A new configuration of the factory, with the name; not added to the project. */
  public RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory) {
    RunConfiguration configuration = factory.createTemplateConfiguration(project);
    configuration.setName(name);
    return withDefaultTasks(configuration);
  }

  /** A new configuration of the registered type's first factory, with the name; not added to the project. */
  public RunnerAndConfigurationSettings createConfiguration(String name, Class<? extends com.intellij.execution.configurations.ConfigurationType> type) {
    return createConfiguration(name, com.intellij.execution.configurations.ConfigurationTypeUtil.findConfigurationType(type).getConfigurationFactories()[0]);
  }

  public List<RunConfiguration> getAllConfigurationsList() { return settings.stream().map(RunnerAndConfigurationSettings::getConfiguration).toList(); }

  /**
   * Two configurations with the same type and name are both kept here, whereas the platform treats
   * type and name as the key and replaces the earlier one.
   */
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

  public RunnerAndConfigurationSettings findConfigurationByName(String name) {
    for (RunnerAndConfigurationSettings s : settings) if (s.getName().equals(name)) return s;
    return null;
  }

  public RunnerAndConfigurationSettings getSelectedConfiguration() { return selected; }

  public void setSelectedConfiguration(RunnerAndConfigurationSettings s) {
    selected = s;
    Host.out.invoke("[run] selected configuration " + (s == null ? null : s.getName()));
    if (s != null) project.getMessageBus().syncPublisher(RunManagerListener.TOPIC).runConfigurationSelected(s);
  }
}
