// Stands in for the toolchains subsystem's list of toolchains: those the user defined in <config>/options/cpp.toolchains.xml
// (else one local "Default"); a toolchain keeps its kind, debugger, tool paths and Docker settings.
package com.jetbrains.cidr.cpp.toolchains;

import com.jetbrains.cidr.toolchains.SettingsHandler;

@com.intellij.openapi.components.Service
public class CPPToolchains {
  public static class Toolchain {
    private String myName;
    private CPPToolSet.Kind myToolSetKind;
    private CPPDebugger.Kind myDebuggerKind = CPPDebugger.Kind.BUNDLED_GDB;
    private SettingsHandler myDockerSettingsHandler;
    private String myCustomCMakePath;
    private String myCustomCCompilerPath;
    private String myCustomCXXCompilerPath;

    public Toolchain(String name, CPPToolSet.Kind toolSetKind) {
      myName = name;
      myToolSetKind = toolSetKind;
    }

    public String getName() { return myName; }
    public CPPToolSet.Kind getToolSetKind() { return myToolSetKind; }
    private String myEnvironmentFile;
    /** The script whose environment the toolchain's tools run in; null: none. */
    public String getEnvironment() { return myEnvironmentFile; }
    public void setEnvironment(String environmentFile) { myEnvironmentFile = environmentFile; }
    private CPPToolSet myToolSet;
    /** Docker's tool set is made by the registered Docker helper. */
    public synchronized CPPToolSet getToolSet() {
      if (myToolSet == null) {
        myToolSet = myToolSetKind == CPPToolSet.Kind.DOCKER ? com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper.getInstance().createDockerToolSet(myToolSetKind)
                                                            : new CPPToolSet(myToolSetKind) {};
      }
      return myToolSet;
    }
    /** The WSL distribution's tool set of a WSL toolchain; null for others. */
    public WSL getWsl() { return getToolSet() instanceof WSL wsl ? wsl : null; }
    public CPPDebugger.Kind getDebuggerKind() { return myDebuggerKind; }
    public void setDebuggerKind(CPPDebugger.Kind kind) { myDebuggerKind = kind; }
    /** Debugs with the debugger's kind (the stand-in host finds each debugger on the PATH). */
    public void setDebugger(CPPDebugger debugger) { myDebuggerKind = debugger.getKind(); }
    /** Debugs with the bundled GDB (the stand-in host bundles none: GDB on the PATH). */
    public void setBundledOrToolSetGDB() { myDebuggerKind = CPPDebugger.Kind.BUNDLED_GDB; }
    public SettingsHandler getDockerSettingsHandler() { return myDockerSettingsHandler; }
    public void setDockerSettingsHandler(SettingsHandler handler) { myDockerSettingsHandler = handler; }
    public String getCustomCMakePath() { return myCustomCMakePath; }
    private com.jetbrains.cidr.system.HostData myHostData;
    /** The SSH host of a remote (SSH) toolchain; null for the others. */
    public com.jetbrains.cidr.system.HostData getHostData() { return myHostData; }
    public void setHostData(com.jetbrains.cidr.system.HostData hostData) { myHostData = hostData; }
    public java.util.List<CPPToolSet.Option> getToolSetOptions() { return new java.util.ArrayList<>(); }
    /** The name of the default toolchain. */
    public static String getDefault() { return DEFAULT_NAME; }
    /** Blank names mean the default toolchain (null). */
    public static String normalizeToolchainName(String name) { return name == null || name.isBlank() ? null : name.trim(); }
    public void setCustomCMakePath(String path) { myCustomCMakePath = path; }
    public String getCustomCCompilerPath() { return myCustomCCompilerPath; }
    public void setCustomCCompilerPath(String path) { myCustomCCompilerPath = path; }
    public String getCustomCXXCompilerPath() { return myCustomCXXCompilerPath; }
    public void setCustomCXXCompilerPath(String path) { myCustomCXXCompilerPath = path; }
    private String myCustomBuildToolPath;
    public String getCustomBuildToolPath() { return myCustomBuildToolPath; }
    public void setCustomBuildToolPath(String path) { myCustomBuildToolPath = path; }
    /** Whether the tools run on another machine (SSH, a container, WSL). */
    public boolean isRemote() {
      return myToolSetKind == CPPToolSet.Kind.SSH || myToolSetKind == CPPToolSet.Kind.DOCKER || myToolSetKind == CPPToolSet.Kind.WSL;
    }
  }

  private final java.util.List<Toolchain> myToolchains = new java.util.concurrent.CopyOnWriteArrayList<>(loadToolchains());

  /**
   * The stored toolchains: {@code <toolchain name toolSetKind [debuggerKind] [customCMakePath] [customCCompilerPath]
   * [customCXXCompilerPath] [customBuildToolPath] [environment]/>} in a component of cpp.toolchains.xml; a Docker one
   * also holds its Docker settings, read by the Docker helper, an SSH one its host's {@code <HOST_DATA id ssh/>}.
   */
  private static java.util.List<Toolchain> loadToolchains() {
    java.util.List<Toolchain> result = new java.util.ArrayList<>();
    org.jdom.Element root = com.intellij.idea.ConfigFiles.readOptions("cpp.toolchains.xml");
    for (org.jdom.Element component : root == null ? java.util.List.<org.jdom.Element>of() : root.getChildren("component")) {
      for (org.jdom.Element element : component.getChildren("toolchain")) {
        Toolchain toolchain = new Toolchain(element.getAttributeValue("name"), CPPToolSet.Kind.valueOf(element.getAttributeValue("toolSetKind")));
        String debugger = element.getAttributeValue("debuggerKind");
        if (debugger != null) toolchain.setDebuggerKind(CPPDebugger.Kind.valueOf(debugger));
        toolchain.setCustomCMakePath(element.getAttributeValue("customCMakePath"));
        toolchain.setCustomCCompilerPath(element.getAttributeValue("customCCompilerPath"));
        toolchain.setCustomCXXCompilerPath(element.getAttributeValue("customCXXCompilerPath"));
        toolchain.setCustomBuildToolPath(element.getAttributeValue("customBuildToolPath"));
        toolchain.setEnvironment(element.getAttributeValue("environment"));
        toolchain.setHostData(com.jetbrains.cidr.system.HostData.load(element));
        if (toolchain.getToolSetKind() == CPPToolSet.Kind.DOCKER) {
          toolchain.setDockerSettingsHandler(com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper.getInstance().loadDockerSettings(element));
        }
        result.add(toolchain);
      }
    }
    if (result.isEmpty()) {
      result.add(new Toolchain("Default", com.intellij.openapi.util.SystemInfo.isWindows ? CPPToolSet.Kind.MINGW : CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET));
    }
    return result;
  }

  public static CPPToolchains getInstance() {
    return com.intellij.openapi.application.ApplicationManager.getApplication().getService(CPPToolchains.class);
  }

  public java.util.List<Toolchain> getToolchains() { return myToolchains; }

  /** Renames toolchains (old name to new name) in the list and in cpp.toolchains.xml, and tells the toolchains listeners. */
  public void renameToolchains(java.util.Map<String, String> renamed) {
    if (renamed.isEmpty()) return;
    for (Toolchain toolchain : myToolchains) toolchain.myName = renamed.getOrDefault(toolchain.myName, toolchain.myName);
    java.io.File file = com.intellij.idea.ConfigFiles.configDir().resolve("options").resolve("cpp.toolchains.xml").toFile();
    if (file.exists()) {
      try {
        org.w3c.dom.Document document = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        org.w3c.dom.NodeList elements = document.getElementsByTagName("toolchain");
        for (int i = 0; i < elements.getLength(); i++) {
          org.w3c.dom.Element element = (org.w3c.dom.Element)elements.item(i);
          element.setAttribute("name", renamed.getOrDefault(element.getAttribute("name"), element.getAttribute("name")));
        }
        javax.xml.transform.TransformerFactory.newInstance().newTransformer()
          .transform(new javax.xml.transform.dom.DOMSource(document), new javax.xml.transform.stream.StreamResult(file));
      }
      catch (Exception e) {
        throw new IllegalStateException("cannot write " + file, e);
      }
    }
    com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus().syncPublisher(CPPToolchainsListener.TOPIC)
      .toolchainsRenamed(renamed);
  }

  private int myUpdateDepth;
  private java.util.Map<Toolchain, java.util.List<String>> myEnvironmentsBeforeUpdate;

  /** Starts an update of the toolchains: the edits until its endUpdate are one change. */
  public synchronized void beginUpdate() {
    if (myUpdateDepth++ == 0) {
      myEnvironmentsBeforeUpdate = new java.util.HashMap<>();
      for (Toolchain toolchain : myToolchains) myEnvironmentsBeforeUpdate.put(toolchain, cmakeEnvironment(toolchain));
    }
  }

  /** Ends an update: when the outermost ends, the toolchains listeners hear of the toolchains whose CMake or environment
   *  the update changed. */
  public void endUpdate() {
    java.util.Set<Toolchain> changed = new java.util.LinkedHashSet<>();
    synchronized (this) {
      if (--myUpdateDepth > 0) return;
      for (Toolchain toolchain : myToolchains) {
        if (!cmakeEnvironment(toolchain).equals(myEnvironmentsBeforeUpdate.get(toolchain))) changed.add(toolchain);
      }
    }
    if (!changed.isEmpty()) {
      com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus().syncPublisher(CPPToolchainsListener.TOPIC)
        .toolchainCMakeEnvironmentChanged(changed);
    }
  }

  private static java.util.List<String> cmakeEnvironment(Toolchain toolchain) {
    return java.util.Arrays.asList(toolchain.getCustomCMakePath(), toolchain.getEnvironment());
  }

  /** The first toolchain is the default one. */
  public Toolchain getDefaultToolchain() { return myToolchains.isEmpty() ? null : myToolchains.get(0); }

  /** The toolchain of this name; with no name, the first (default) one. */
  public Toolchain getToolchainByNameOrDefault(String name) {
    if (name == null || name.isEmpty()) return myToolchains.isEmpty() ? null : myToolchains.get(0);
    return myToolchains.stream().filter(t -> t.getName().equals(name)).findFirst().orElse(null);
  }

  /** The environment of the named (or default) toolchain; a missing toolchain is reported to problems and gives null. */
  public static CPPEnvironment createCPPEnvironment(com.intellij.openapi.project.Project project, java.io.File projectDir, String toolchainName,
                                                   com.jetbrains.cidr.toolchains.EnvironmentProblems problems, boolean checkTools,
                                                   Object listener) {
    Toolchain toolchain = getInstance().getToolchainByNameOrDefault(toolchainName);
    if (toolchain == null) {
      problems.add("Toolchain '" + toolchainName + "' is not configured");
      return null;
    }
    CPPEnvironment environment = new CPPEnvironment(toolchain, hostMachine(project, projectDir, toolchain));
    if (checkTools) checkTools(environment, problems);
    return environment;
  }

  /** The machine the toolchain's tools run on: a Docker toolchain's from the Docker helper, else this one. */
  private static com.jetbrains.cidr.system.HostMachine hostMachine(com.intellij.openapi.project.Project project, java.io.File projectDir,
                                                                   Toolchain toolchain) {
    if (toolchain.getToolSetKind() != CPPToolSet.Kind.DOCKER || toolchain.getDockerSettingsHandler() == null) {
      return com.jetbrains.cidr.system.LocalHost.INSTANCE;
    }
    return com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper.getInstance()
      .createOrGetHostMachine(toolchain.getDockerSettingsHandler(), projectDir, toolchain.getName(), project);
  }

  /** A compiler the toolchain names that is no executable here is an environment problem; a remote toolchain's are not looked at. */
  private static void checkTools(CPPEnvironment environment, com.jetbrains.cidr.toolchains.EnvironmentProblems problems) {
    Toolchain toolchain = environment.getToolchain();
    if (toolchain.isRemote()) return;
    for (String compiler : new String[]{toolchain.getCustomCCompilerPath(), toolchain.getCustomCXXCompilerPath()}) {
      if (compiler == null) continue;
      java.io.File file = new java.io.File(compiler).isAbsolute() ? new java.io.File(compiler) : com.jetbrains.cidr.toolchains.CidrToolsUtil.findOnPath(compiler);
      if (file == null || !file.canExecute()) problems.add("Compiler '" + compiler + "' of toolchain '" + toolchain.getName() + "' is not found");
    }
  }

  public static final String DEFAULT_NAME = "Default";

  public static CPPEnvironment createCPPEnvironment(com.intellij.openapi.project.Project project, Toolchain toolchain,
                                                   com.jetbrains.cidr.toolchains.EnvironmentProblems problems, boolean checkIfFunctional) {
    java.io.File projectDir = project == null || project.getBasePath() == null ? null : new java.io.File(project.getBasePath());
    CPPEnvironment environment = new CPPEnvironment(toolchain, hostMachine(project, projectDir, toolchain));
    if (checkIfFunctional) {
      environment.getCMakeChecked(project, problems);
      checkTools(environment, problems);
    }
    return environment;
  }
}
