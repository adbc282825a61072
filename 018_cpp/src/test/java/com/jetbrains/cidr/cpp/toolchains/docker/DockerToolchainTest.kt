/*
 * Tests the Docker toolchain against a shell script registered as the Docker executable of a
 * server named engine. Settings files are written before the host starts, so a stored toolchain
 * and its server load with the application. The tests cover loading and saving container settings,
 * host caching, running tools in containers, the tool set's version and debuggers, chained path
 * mapping, run-option parsing, fetching container headers into the cache, rootless detection, and
 * the Rosetta debug extension with its server container.
 */
package com.jetbrains.cidr.cpp.toolchains.docker

import com.intellij.docker.DockerCloudType
import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessOutput
import com.intellij.idea.Host
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.util.registry.Registry
import com.intellij.remoteServer.configuration.RemoteServersManager
import com.intellij.util.PathMappingSettings
import com.intellij.util.PathMappingSettings.PathMapping
import com.jetbrains.cidr.cpp.execution.docker.RunRosettaGDBExtension
import com.jetbrains.cidr.cpp.execution.docker.createGdbServerProcess
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.docker.host.ChainedMapper
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostLocal
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.system.LocalHost
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import org.jdom.Element
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.nio.file.Path

class DockerToolchainTest {
  companion object {
    private lateinit var dir: Path
    private lateinit var image: String

    /** A docker executable that answers like an engine holding one container and an amd64 image with /usr/include/a.h. */
    @BeforeAll
    @JvmStatic
    fun setUp() {
      dir = Files.createTempDirectory("docker018")
      // A Docker toolchain and its server as the user stores them; its image is a folder of the engine's stand-in.
      image = dir.fileName.toString()
      // The folder is named after the temp folder's unique name, so separate runs don't share it.
      Files.createDirectories(Path.of(System.getProperty("java.io.tmpdir"), "docker-stand-in", "images", image))
      // The toolchain and the server named stored must be on disk before Host.start so that they
      // load with the application.
      val options = Files.createDirectories(Path.of(System.getProperty("idea.config.path"), "options"))
      Files.writeString(options.resolve("cpp.toolchains.xml"), """<application><component name="CPPToolchains">
        <toolchain name="Stored" toolSetKind="DOCKER" DOCKER_ACCOUNT_NAME="stored" DOCKER_IMAGE_NAME="$image"><CIDR_DOCKER_CONTAINER_SETTINGS/></toolchain>
        </component></application>""")
      Files.writeString(options.resolve("remote-servers.xml"),
                        """<application><component name="RemoteServers"><remote-server name="stored" type="docker"/></component></application>""")
      Host.start()
      Files.writeString(dir.resolve("a.h"), "int a;\n")
      val docker = dir.resolve("docker")
      // Each subcommand gets a fixed answer. create and rm print c1, run echoes all its arguments
      // so a test can read the command line back, image prints amd64, and info prints rootless
      // security options. cp sends a.h from the test folder as a tar stream, but fails with an
      // error for any path containing missing. Any other subcommand exits with 1.
      Files.writeString(docker, """
        #!/bin/sh
        case "${'$'}1" in
          create) echo c1 ;;
          rm) echo c1 ;;
          run) echo "${'$'}@" ;;
          image) echo amd64 ;;
          info) echo "[name=seccomp name=rootless]" ;;
          cp) case "${'$'}2" in *missing*) echo "Error: Could not find the file ${'$'}2" >&2; exit 1 ;; esac
              tar -cf - -C "$dir" a.h ;;
          *) exit 1 ;;
        esac
      """.trimIndent() + "\n")
      // The server must be able to launch the script, so it is made executable.
      docker.toFile().setExecutable(true)
      val manager = RemoteServersManager.getInstance()
      val server = manager.createServer(DockerCloudType.getInstance(), "engine")
      // The credentials below name this server, engine, as their account.
      server.configuration.dockerExePath = docker.toString()
      manager.addServer(server)
    }

    fun credentials() = DockerCredentialsHolder().apply { accountName = "engine"; imageName = "img" }
    /**
     * A Docker host on this machine with default container settings, no project folder and
     * toolchain name Docker. Run options turn that name into the clion-toolchain=Docker label.
     */
    fun localHost() = DockerHostLocal(credentials(), DockerContainerSettings(), null, CidrDockerOptions("Docker"))
  }

  @Test
  fun `helper saves what it loads and caches hosts`() {
    val helper = DockerHelper.getInstance()
    assertInstanceOf(DockerHelperImpl::class.java, helper)
    assertTrue(helper.isAvailable)
    val element = Element("toolchain").setAttribute("DOCKER_ACCOUNT_NAME", "engine").setAttribute("DOCKER_IMAGE_NAME", "img")
    val settings = DockerContainerSettings().apply { runCliOptions = "-e A=1 --rm" }
    // Serializes the settings into the CIDR_DOCKER_CONTAINER_SETTINGS child, which
    // loadDockerSettings reads back.
    element.addContent(Element("CIDR_DOCKER_CONTAINER_SETTINGS").also { com.intellij.util.xmlb.XmlSerializer.serializeInto(settings, it) })
    val handler = helper.loadDockerSettings(element)
    assertEquals(settings, handler.containerSettings)
    val saved = Element("toolchain").also { handler.save(it) }
    assertEquals(element.toString(), saved.toString())

    // With host caching on, equal settings and the same toolchain name return the same host, even
    // from a copy of the handler. Another toolchain name gets a new host.
    AdvancedSettings.setBoolean("clion.docker.cache.hosts", true)
    val first = helper.createOrGetHostMachine(handler, null, "Docker", null)
    assertInstanceOf(DockerHostLocal::class.java, first)
    assertSame(first, helper.createOrGetHostMachine(handler.copy(), null, "Docker", null))
    assertNotSame(first, helper.createOrGetHostMachine(handler, null, "Other", null))
  }

  @Test
  fun `a stored Docker toolchain runs its tools in a container of its image`() {
    val toolchain = CPPToolchains.getInstance().getToolchainByNameOrDefault("Stored")!!
    assertInstanceOf(DockerToolSet::class.java, toolchain.toolSet)
    val problems = EnvironmentProblems()
    // Builds the environment for the stored toolchain with dir as the project folder; any
    // environment problems land in problems, which must stay empty.
    val environment = CPPToolchains.createCPPEnvironment(null, dir.toFile(), "Stored", problems, true, null)!!
    assertInstanceOf(DockerHostLocal::class.java, environment.hostMachine)
    val commandLine = CPPBuildUtil.buildCommandLine(environment, "/bin/sh", dir, listOf("-c", "echo \$JETBRAINS_REMOTE_RUN in \$PWD"),
                                                    true, emptyMap(), true)
    // Inside the container the shell sees JETBRAINS_REMOTE_RUN set to 1, and the project folder as
    // its working directory.
    assertEquals("1 in $dir\n", commandLine.createProcess().inputStream.bufferedReader().readText())
    assertEquals(listOf<String>(), problems.problems)
    // the image's own cmake answers, in an exec container of the pool
    val cmake = Files.createDirectories(Path.of(System.getProperty("java.io.tmpdir"), "docker-stand-in", "images", image, "usr", "bin")).resolve("cmake")
    Files.writeString(cmake, "#!/bin/sh\necho cmake version 9.8.7\n")
    cmake.toFile().setExecutable(true)
    // The output "cmake version 9.8.7" is parsed into the version 9.8.7.
    assertEquals("9.8.7", com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool.readCMakeToolVersion(environment).toString())
  }

  @Test
  fun `toolset reads its version and supports custom GDB`() {
    val toolSet = DockerHelper.getInstance().createDockerToolSet(CPPToolSet.Kind.DOCKER)
    assertEquals("1.0.0", toolSet.readToolVersion().toString())
    assertTrue(toolSet.supportsDebugger(CPPDebugger.Kind.CUSTOM_GDB))
    assertFalse(toolSet.supportsDebugger(CPPDebugger.Kind.BUNDLED_LLDB))
  }

  @Test
  fun `chained mapper maps into the container and back`() {
    // The first mapping takes /a to /b and the second takes /b to /c, so /a/x becomes /c/x through
    // both and maps back the same way.
    val mapper = ChainedMapper(PathMappingSettings(listOf(PathMapping("/a", "/b"))), PathMappingSettings(listOf(PathMapping("/b", "/c"))))
    assertEquals("/c/x", mapper.convertToRemote("/a/x"))
    assertEquals("/a/x", mapper.convertToLocal("/c/x"))
    assertTrue(mapper.canReplaceLocal("/a/x") && mapper.canReplaceRemote("/c/x"))
    // An empty first mapper does not make the chain empty while the second one has a mapping.
    assertFalse(ChainedMapper(PathMappingSettings(listOf()), PathMappingSettings(listOf(PathMapping("/b", "/c")))).isEmpty)
    // With no SSH host in between, a local host leaves paths unchanged.
    assertEquals("/p/q", localHost().convertToHostPath("/p/q"))
  }

  @Test
  fun `run options keep the user's options and add the labels`() {
    val settings = DockerContainerSettings().apply { runCliOptions = "-e A=1 --rm" }
    // -e A=1 is kept and --rm is dropped, then two labels follow: clion and one with the toolchain
    // name.
    assertEquals(listOf("-e", "A=1", "--label", "clion", "--label", "clion-toolchain=Docker"),
                 CidrDockerUtil.getCustomRunOptions(settings, CidrDockerOptions("Docker"))!!.toList())
    // The suggested path is the root, then 1.0, then the account, then the image.
    assertEquals(Path.of("/r", "1.0", "acc", "img"),
                 CidrDockerUtil.suggestPath(Path.of("/r"), DockerCredentialsHolder().apply { accountName = "acc"; imageName = "img" }))
    // The user is read from --user; an unknown option makes the whole parse return null.
    assertEquals("u1", CidrDockerUtil.tryParseContainerCmd("--user u1 -e A=1")!!.user)
    assertNull(CidrDockerUtil.tryParseContainerCmd("--bogus"))
  }

  @Test
  fun `the host fetches the container's header folders under its cache`() {
    val host = localHost()
    // a.h is copied out with cp to the same relative path under the cache. /missing.h fails to
    // copy and is left out of the result.
    val local = host.resolveAndCache(listOf("/usr/include/a.h", "/missing.h"))
    assertEquals(listOf(Path.of(host.cacheDirectory.path, "usr/include/a.h").toString()), local)
    assertEquals("int a;\n", Files.readString(Path.of(local.single())))
    // a mounted folder's files are this machine's own
    val mounted = host.hostTemporaryDirectory.resolve("m.h").toString()
    // A path under the mounted temporary directory maps to this machine as it is, so nothing is
    // fetched for it.
    assertEquals(listOf(mounted), host.resolveAndCache(listOf(mounted)))
    // The last runtime usage event logged is the host's creation, with type OTHER.
    assertEquals("cidr.docker.runtime.usage/created {type:OTHER}", EventLogGroup.LOGGED.findLast { it.startsWith("cidr.docker.runtime") })
  }

  @Test
  fun `rootless engine is found from docker info over SSH, never for WSL`() {
    // A host whose every process prints the info answer. For a runtime configured over SSH, that
    // output marks the engine rootless.
    val sshHost = object : HostMachine by LocalHost.INSTANCE {
      override fun runProcess(commandLine: GeneralCommandLine, timeoutMs: Int) =
        ProcessOutput("[name=seccomp name=rootless]", "", 0)
    }
    val runtime = RemoteDockerRuntime(com.intellij.docker.DockerCloudConfiguration().apply { customConfiguratorId = "DockerSshConnectionConfigurator" })
    assertTrue(sshHost.isRootless(runtime))
    // With the WSL configurator the check answers false. A host that throws on every process run
    // does not make the check throw either.
    runtime.account.customConfiguratorId = "DockerWslConnectionConfigurator"
    assertFalse(object : HostMachine by LocalHost.INSTANCE {
      override fun runProcess(commandLine: GeneralCommandLine, timeoutMs: Int) = throw com.intellij.execution.ExecutionException("no host")
    }.isRootless(runtime))
  }

  @Test
  fun `rosetta extension is enabled for a local host and an amd64 image only`() {
    val extension = CidrRunConfigurationExtensionBase.EP_NAME.extensionList.filterIsInstance<RunRosettaGDBExtension>().single()
    // A Docker-kind toolchain that uses bundled GDB.
    val toolchain = CPPToolchains.Toolchain("Docker", CPPToolSet.Kind.DOCKER).apply { debuggerKind = CPPDebugger.Kind.BUNDLED_GDB }
    // A run configuration with no editor and a null state, just enough to pass to the extension.
    val configuration = object : com.jetbrains.cidr.lang.workspace.OCRunConfiguration<Any, Any>() {
      override fun getConfigurationEditor() = throw UnsupportedOperationException()
      override fun getState(executor: com.intellij.execution.Executor, environment: com.intellij.execution.runners.ExecutionEnvironment):
        com.intellij.execution.configurations.CommandLineState? = null
    }
    // The registry key gates the extension. With it on, the Docker host on this machine and the
    // amd64 answer from the image subcommand enable it, and the usage event is logged.
    Registry.get("clion.docker.rosetta.extension.enabled").setValue(false)
    assertFalse(extension.isEnabledFor(configuration, CPPEnvironment(toolchain, localHost()), null))
    Registry.get("clion.docker.rosetta.extension.enabled").setValue(true)
    assertTrue(extension.isEnabledFor(configuration, CPPEnvironment(toolchain, localHost()), null))
    assertEquals("cidr.docker.rosetta.extension.usage/enabled {requested:true, used:true}", EventLogGroup.LOGGED.last())
    // The plain local host is not a Docker host, so the extension stays off even with the key on.
    assertFalse(extension.isEnabledFor(configuration, CPPEnvironment(toolchain, LocalHost.INSTANCE), null))
    // Resetting the key keeps its value from reaching later tests.
    Registry.get("clion.docker.rosetta.extension.enabled").resetToDefault()
  }

  @Test
  fun `rosetta server container gets the port binding and the debug server port`() {
    // Sets clion.docker.enable.options on for this test; it is reset further down.
    Registry.get("clion.docker.enable.options").setValue(true)
    val environment = CPPEnvironment(CPPToolchains.Toolchain("Docker", CPPToolSet.Kind.DOCKER), localHost())
    val handler = createGdbServerProcess(Path.of("/p/app"), 5123, environment)
    // The process is the script's run subcommand, which echoes its arguments, so this output is
    // the full docker run command line.
    val args = handler.process.inputStream.bufferedReader().readText()
    // Port 5123 is bound from host to container over TCP and is also passed as
    // ROSETTA_DEBUGSERVER_PORT. The command ends with the image img and then the program path.
    assertTrue(args.contains("-p 5123:5123/tcp"), args)
    assertTrue(args.contains("-e ROSETTA_DEBUGSERVER_PORT=5123"), args)
    assertTrue(args.trim().endsWith("img /p/app"), args)
    Registry.get("clion.docker.enable.options").resetToDefault()
    // A port binding given as just "x" is rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException::class.java) { DockerProcessBuilder(localHost()).withPortBinding("x") }
    // The bundle puts the server name into the quoted part of its message.
    assertEquals("Cannot find Docker server 'none'", CidrDockerBundle.message("docker.message.cannot.find.server", "none"))
  }
}
