// Stands in for the Docker plug-in's toolchain credentials: the Docker server's name and the image.
package com.intellij.docker.remote;

import org.jdom.Element;

import java.util.Objects;

public class DockerCredentialsHolder {
  private String myAccountName;
  private String myImageName;

  public DockerCredentialsHolder() { }

  public DockerCredentialsHolder(DockerCredentialsHolder other) {
    myAccountName = other.myAccountName;
    myImageName = other.myImageName;
  }

  public String getAccountName() { return myAccountName; }
  public void setAccountName(String accountName) { myAccountName = accountName; }
  public String getImageName() { return myImageName; }
  public void setImageName(String imageName) { myImageName = imageName; }

  public void save(Element element) {
    if (myAccountName != null) element.setAttribute("DOCKER_ACCOUNT_NAME", myAccountName);
    if (myImageName != null) element.setAttribute("DOCKER_IMAGE_NAME", myImageName);
  }

  public void load(Element element) {
    myAccountName = element.getAttributeValue("DOCKER_ACCOUNT_NAME");
    myImageName = element.getAttributeValue("DOCKER_IMAGE_NAME");
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DockerCredentialsHolder h && Objects.equals(myAccountName, h.myAccountName) && Objects.equals(myImageName, h.myImageName);
  }

  @Override
  public int hashCode() { return Objects.hash(myAccountName, myImageName); }
}
