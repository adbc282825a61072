// Stands in for the Docker plug-in's settings of one Docker server connection.
package com.intellij.docker;

import java.util.HashMap;
import java.util.Map;

public class DockerCloudConfiguration {
  private String myApiUrl;
  private String myDockerExePath;
  private String myCustomConfiguratorId;
  private final Map<String, String> myContributedData = new HashMap<>();

  public String getApiUrl() { return myApiUrl; }
  public void setApiUrl(String apiUrl) { myApiUrl = apiUrl; }
  public String getDockerExePath() { return myDockerExePath; }
  public void setDockerExePath(String dockerExePath) { myDockerExePath = dockerExePath; }
  public String getCustomConfiguratorId() { return myCustomConfiguratorId; }
  public void setCustomConfiguratorId(String id) { myCustomConfiguratorId = id; }
  public Map<String, String> getContributedData() { return myContributedData; }
}
