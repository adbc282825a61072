// Stand-in for the C/C++ language engine's workspace: resolve configurations (compiler, switches, sources) of each
// build system, edited through a modifiable model per client key and committed whole.
package com.jetbrains.cidr.lang.workspace;

import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;

import java.io.File;
import java.util.*;

@Service(Service.Level.PROJECT)
public class OCWorkspace implements com.intellij.openapi.Disposable {
  private final Map<String, Map<String, ModifiableModel.Configuration>> committed = new LinkedHashMap<>();
  private final Project project;

  public OCWorkspace(Project project) { this.project = project; }

  public static OCWorkspace getInstance(Project project) { return project.getService(OCWorkspace.class); }

  /** Drops the committed configurations of every client. */
  @Override
  public synchronized void dispose() { committed.clear(); }

  public ModifiableModel getModifiableModel(String clientKey) { return getModifiableModel(clientKey, false); }

  public synchronized ModifiableModel getModifiableModel(String clientKey, boolean clear) {
    Map<String, ModifiableModel.Configuration> start = clear ? new LinkedHashMap<>()
                                                            : new LinkedHashMap<>(committed.getOrDefault(clientKey, Map.of()));
    return new ModifiableModel(clientKey, start);
  }

  /** The committed configurations of every client. */
  public synchronized List<OCResolveConfiguration> getConfigurations() {
    List<OCResolveConfiguration> all = new ArrayList<>();
    for (Map<String, ModifiableModel.Configuration> m : committed.values()) all.addAll(m.values());
    return all;
  }

  public OCResolveConfiguration getConfigurationById(String id) {
    return getConfigurations().stream().filter(c -> c.getUniqueId().equals(id)).findFirst().orElse(null);
  }

  /** The committed configurations that compile [file]. */
  public List<OCResolveConfiguration> getConfigurationsForFile(com.intellij.openapi.vfs.VirtualFile file) {
    return getConfigurations().stream().filter(c -> c.getDeclaredLanguageKind(file) != null).toList();
  }

  public final class ModifiableModel implements com.intellij.openapi.Disposable {
    private final String clientKey;
    private final Map<String, Configuration> configurations;

    private ModifiableModel(String clientKey, Map<String, Configuration> configurations) {
      this.clientKey = clientKey;
      this.configurations = configurations;
    }

    public Configuration getConfigurationById(String id) { return configurations.get(id); }

    public Configuration addConfiguration(String id, String displayName) {
      Configuration c = new Configuration(id, displayName);
      configurations.put(id, c);
      return c;
    }

    public List<Configuration> getConfigurations() { return new ArrayList<>(configurations.values()); }

    public void removeConfiguration(OCResolveConfiguration configuration) { configurations.remove(configuration.getUniqueId()); }

    public void preCommit() { }

    @Override public void dispose() { }

    public void commit() {
      synchronized (OCWorkspace.this) { committed.put(clientKey, new LinkedHashMap<>(configurations)); }
      com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache.getInstance(project).symbolsBuilt();
    }

    public static final class Configuration implements OCResolveConfiguration.ModifiableModel {
      private final String id;
      private final String displayName;
      private final Map<CLanguageKind, CompilerSettings> settings = new EnumMap<>(CLanguageKind.class);
      private final Map<String, CLanguageKind> sources = new LinkedHashMap<>();
      private final CompilerSettings defaultSettings = new CompilerSettings(null);

      Configuration(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
      }

      public String getUniqueId() { return id; }
      public String getDisplayName() { return displayName; }
      public Map<String, CLanguageKind> getSourceUrls() { return sources; }

      /** The settings of no language in particular. */
      @Override public CompilerSettings getDefaultCompilerSettings() { return defaultSettings; }

      @Override public CompilerSettings getLanguageCompilerSettings(CLanguageKind kind) { return settings.computeIfAbsent(kind, CompilerSettings::new); }

      public void addSource(String url, CLanguageKind kind) { sources.put(url, kind); }

      @Override public OCCompilerSettings getCompilerSettings(com.jetbrains.cidr.lang.OCLanguageKind kind) {
        return getLanguageCompilerSettings(kind instanceof CLanguageKind c ? c : CLanguageKind.CPP);
      }

      @Override public java.util.stream.Stream<CompilerSettings> getAllCompilerSettings() { return settings.values().stream(); }

      @Override public com.jetbrains.cidr.lang.OCLanguageKind getDeclaredLanguageKind(com.intellij.openapi.vfs.VirtualFile file) {
        return sources.get(com.intellij.openapi.vfs.VfsUtilCore.fileToUrl(new File(file.getPath())));
      }

      @Override public java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getSources() {
        return sources.keySet().stream().map(com.intellij.openapi.vfs.VirtualFileManager.getInstance()::findFileByUrl)
          .filter(java.util.Objects::nonNull).toList();
      }

      @Override public java.util.Set<com.jetbrains.cidr.lang.OCLanguageKind> getEnabledLanguageKinds() { return new java.util.HashSet<>(sources.values()); }

      @Override public String toString() { return id + " " + sources.keySet() + " " + settings; }
    }

    public static final class CompilerSettings implements OCCompilerSettings {
      private final CLanguageKind language;
      private volatile Map<OCCompilerFeatures.Type<?>, Object> compilerOwnFeatures;
      private volatile com.jetbrains.cidr.lang.workspace.compiler.CompilerInfo kindInfo;
      private OCCompilerKind compilerKind;
      private File compilerExecutable;
      private File compilerWorkingDir;
      private CidrCompilerSwitches switches = CidrCompilerSwitches.EMPTY;
      private com.jetbrains.cidr.system.HostMachine hostMachine;

      CompilerSettings(CLanguageKind language) { this.language = language; }

      /** The machine of the toolchain the compiler runs on (a container, an SSH machine); none: this one. */
      public void setHostMachine(com.jetbrains.cidr.system.HostMachine hostMachine) { this.hostMachine = hostMachine; }

      private boolean isRemote() { return hostMachine != null && hostMachine.isRemote() && !hostMachine.hasRemoteFS(); }

      /** The lines the compiler prints for an empty input, run on the toolchain's machine. */
      private List<String> run(List<String> arguments) {
        if (!isRemote() || compilerExecutable == null) return OCCompilerSettings.run(compilerExecutable, compilerWorkingDir, arguments);
        try {
          com.intellij.execution.process.ProcessOutput output = hostMachine.runProcess(
            new com.intellij.execution.configurations.GeneralCommandLine(compilerExecutable.getPath()).withParameters(arguments)
              .withWorkDirectory(compilerWorkingDir), 30_000);
          return (output.getStdout() + output.getStderr()).lines().toList();
        }
        catch (com.intellij.execution.ExecutionException e) {
          return List.of();
        }
      }

      public void setCompiler(OCCompilerKind kind, File executable, File workingDir) {
        compilerOwnFeatures = null;
        kindInfo = null;
        compilerKind = kind;
        compilerExecutable = executable;
        compilerWorkingDir = workingDir;
      }

      public void setCompilerSwitches(CidrCompilerSwitches switches) { this.switches = switches; kindInfo = null; }

      /** What the compiler of its kind tells (once), when the kind has one of its own; else null. */
      private com.jetbrains.cidr.lang.workspace.compiler.CompilerInfo kindInfo() {
        if (kindInfo != null || compilerKind == null || compilerExecutable == null) return kindInfo;
        com.jetbrains.cidr.lang.workspace.compiler.TempFilesPool pool = new com.jetbrains.cidr.lang.workspace.compiler.TempFilesPool();
        com.jetbrains.cidr.lang.workspace.compiler.OCCompiler compiler =
          compilerKind.createCompiler(compilerExecutable, compilerWorkingDir, new com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment(), pool);
        if (compiler == null) return null;
        // a compiler that filters options drops the outputs among them (the probe writes no file)
        try { kindInfo = compiler.collectInfo(language, compiler instanceof com.jetbrains.cidr.lang.workspace.compiler.OCOptionsFilteringCapable f
                                                        ? f.filterOptions(switches, Set.of("-o", "-c", "-MF", "-MT")) : switches); }
        catch (com.intellij.execution.ExecutionException e) {
          com.intellij.openapi.diagnostic.Logger.getInstance(OCWorkspace.class).warn(e);
          kindInfo = new com.jetbrains.cidr.lang.workspace.compiler.CompilerInfo(switches, List.of(), Map.of(), List.of(), List.of(), List.of(), List.of(e.getMessage()));
        }
        finally { pool.deleteAll(); }
        return kindInfo;
      }

      /** Sets the compiler's features in place of those its predefined macros give. */
      public void setCompilerFeatures(Map<OCCompilerFeatures.Type<?>, Object> features) { compilerOwnFeatures = new HashMap<>(features); }

      public OCCompilerKind getCompilerKind() { return compilerKind; }
      public File getCompilerExecutable() { return compilerExecutable; }
      public File getCompilerWorkingDir() { return compilerWorkingDir; }
      public CidrCompilerSwitches getCompilerSwitches() { return switches; }

      /** The compiler's own features for this language (from its predefined macros), with the language standard a -std=
       *  switch names in place of its own. */
      @Override public Map<OCCompilerFeatures.Type<?>, ?> getCompilerFeatures() {
        com.jetbrains.cidr.lang.OCLanguageStandard std = com.jetbrains.cidr.lang.OCLanguageStandard.findLanguageStandard(switches.getList());
        if (std != null) {
          Map<OCCompilerFeatures.Type<?>, Object> features = new HashMap<>(ownFeatures());
          features.put(OCCompilerFeatures.LANGUAGE_STANDARD, std);
          return features;
        }
        return ownFeatures();
      }

      private Map<OCCompilerFeatures.Type<?>, Object> ownFeatures() {
        if (compilerOwnFeatures == null && kindInfo() != null) compilerOwnFeatures = kindInfo().features;
        if (compilerOwnFeatures == null) {
          Map<OCCompilerFeatures.Type<?>, Object> features = new HashMap<>();
          Map<String, String> macros = new HashMap<>();
          for (String line : getPreprocessorDefines()) {
            String[] parts = line.split(" ", 3);
            if (parts.length == 3) macros.put(parts[1], parts[2]);
          }
          com.jetbrains.cidr.lang.workspace.compiler.FeatureParseUtil.collectStandardFeatures(macros, features::put);
          compilerOwnFeatures = features;
        }
        return compilerOwnFeatures;
      }

      /** The macros the compiler predefines for this language (as its kind's compiler tells, else {@code -x LANG -dM -E -}). */
      @Override public List<String> getPreprocessorDefines() {
        if (kindInfo() != null) return kindInfo().defines;
        return run(List.of("-x", language == CLanguageKind.C ? "c" : "c++", "-dM", "-E", "-")).stream().filter(line -> line.startsWith("#define ")).toList();
      }

      /** The directories the compiler searches for headers with these switches, as its kind's compiler tells, else as it
       * prints them ({@code -v}; the switches' outputs, {@code -o}, {@code -c}, {@code -MF}, {@code -MT}, left out, so
       * the probe writes no file): the ones a switch names are the user's, the others the compiler's own. A toolchain's
       * machine whose files can't be read from here gives its folders as the local copies it resolves and caches (ones
       * it can't fetch are left out). */
      @Override public List<HeadersSearchPath> getHeadersSearchPaths() {
        if (kindInfo() != null) return kindInfo().headerSearchPaths;
        List<String> arguments = new ArrayList<>();
        for (int i = 0; i < switches.getList().size(); i++) {
          String s = switches.getList().get(i);
          if (List.of("-o", "-MF", "-MT").contains(s)) i++;
          else if (!s.equals("-c")) arguments.add(s);
        }
        arguments.addAll(List.of("-x", language == CLanguageKind.C ? "c" : "c++", "-v", "-E", "-"));
        List<HeadersSearchPath> paths = new ArrayList<>();
        boolean inList = false;
        for (String line : run(arguments)) {
          if (line.startsWith("#include ")) inList = true;
          else if (line.startsWith("End of search list")) inList = false;
          else if (inList && line.startsWith(" ")) {
            String path = line.trim();
            boolean user = switches.getList().stream().anyMatch(s -> s.endsWith(path));
            for (String local : isRemote() ? hostMachine.resolveAndCache(List.of(path)) : List.of(path)) {
              paths.add(new HeadersSearchPath(local, user ? HeadersSearchPath.Kind.USER : HeadersSearchPath.Kind.SYSTEM));
            }
          }
        }
        return paths;
      }

      @Override public String toString() { return compilerExecutable + " " + switches; }
    }
  }
}
