// Stands in for the Docker plug-in's parser of `docker run` options into a container-create command.
package com.intellij.docker.agent.cli.model;

import com.github.dockerjava.api.command.CreateContainerCmd;
import com.intellij.docker.agent.ApiTaskException;

import java.lang.reflect.Proxy;
import java.util.*;

public final class DockerRunCliParser {
  private static final Map<String, String> VALUE_OPTIONS = Map.ofEntries(
    Map.entry("-u", "User"), Map.entry("--user", "User"), Map.entry("-e", "Env"), Map.entry("--env", "Env"),
    Map.entry("-l", "Labels"), Map.entry("--label", "Labels"), Map.entry("--entrypoint", "Entrypoint"),
    Map.entry("-w", "WorkingDir"), Map.entry("--workdir", "WorkingDir"), Map.entry("--name", "Name"),
    Map.entry("-p", "Ports"), Map.entry("--publish", "Ports"), Map.entry("-v", "Volumes"), Map.entry("--volume", "Volumes"),
    Map.entry("--network", "Network"), Map.entry("--platform", "Platform"), Map.entry("--privileged", ""),
    Map.entry("--rm", ""), Map.entry("-i", ""), Map.entry("-t", ""), Map.entry("-it", ""), Map.entry("--init", ""));

  /** Flags map to "". Options and their values, kept under the create command's property names; an unknown option or a missing value fails. */
  public CreateContainerCmd parse(String[] args) throws ApiTaskException {
    Map<String, Object> values = new HashMap<>();
    for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      int eq = arg.indexOf('=');
      String option = arg.startsWith("--") && eq > 0 ? arg.substring(0, eq) : arg;
      if (!VALUE_OPTIONS.containsKey(option)) throw new ApiTaskException("Unknown option: " + arg);
      String property = VALUE_OPTIONS.get(option);
      if (property.isEmpty()) continue;
      String value;
      if (option != arg) value = arg.substring(eq + 1);
      else if (i + 1 < args.length) value = args[++i];
      else throw new ApiTaskException("Option needs a value: " + arg);
      if (property.equals("User") || property.equals("WorkingDir") || property.equals("Name") || property.equals("Entrypoint")) {
        values.put(property, property.equals("Entrypoint") ? new String[]{value} : value);
      }
      else {
        @SuppressWarnings("unchecked") List<String> list = (List<String>)values.computeIfAbsent(property, k -> new ArrayList<String>());
        list.add(value);
      }
    }
    // In this stub, the command is a dynamic proxy over the parsed values rather than
    // docker-java's own command class, which implements the whole interface. Only `with` setters
    // taking one argument, getters taking none, `toString`, `hashCode`, `equals` and `close` work
    // here. Any other call throws `UnsupportedOperationException`.
    return (CreateContainerCmd)Proxy.newProxyInstance(CreateContainerCmd.class.getClassLoader(), new Class[]{CreateContainerCmd.class},
      (proxy, method, methodArgs) -> {
        String name = method.getName();
        if (name.equals("toString")) return "docker run " + values;
        if (name.equals("hashCode")) return System.identityHashCode(proxy);
        if (name.equals("equals")) return proxy == methodArgs[0];
        if (name.equals("close")) return null;
        if (name.startsWith("with") && methodArgs != null && methodArgs.length == 1) {
          values.put(name.substring(4), methodArgs[0]);
          return proxy;
        }
        if (name.startsWith("get") && method.getParameterCount() == 0) {
          Object value = values.get(name.substring(3));
          if (value instanceof List<?> list && method.getReturnType().isArray()) return list.toArray(new String[0]);
          return value;
        }
        throw new UnsupportedOperationException(name + " is not kept by the parsed command");
      });
  }
}
