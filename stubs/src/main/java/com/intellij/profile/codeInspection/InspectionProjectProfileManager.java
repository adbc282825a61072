// Stand-in for the platform's project inspection profile manager: the project's current profile (read from the project's
// .idea/inspectionProfiles: the one profiles_settings.xml names, else Project_Default.xml; written there when the host
// saves settings after a change); a change to it is published on the project's ProfileChangeAdapter topic.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.profile.ProfileChangeAdapter;

public final class InspectionProjectProfileManager {
  private static final Key<InspectionProjectProfileManager> KEY = Key.create("InspectionProjectProfileManager");

  private final Project project;
  private InspectionProfile currentProfile;
  /** The profile as it was read or last written. */
  private String savedProfile;

  private InspectionProjectProfileManager(Project project) {
    this.project = project;
    currentProfile = new InspectionProfile(setting(load("profiles_settings.xml"), "PROJECT_PROFILE", "Project Default"));
    org.jdom.Element stored = load(fileName(currentProfile));
    if (stored != null && stored.getChild("profile") != null) currentProfile.readExternal(stored.getChild("profile"));
    savedProfile = profile(currentProfile).toString();
    com.intellij.idea.ComponentStore.onSave(this::save);
  }

  private static String fileName(InspectionProfile profile) { return profile.getName().replace(' ', '_') + ".xml"; }

  private java.nio.file.Path dir() {
    return project.getBasePath() == null ? null : java.nio.file.Path.of(project.getBasePath(), ".idea", "inspectionProfiles");
  }

  private org.jdom.Element load(String name) {
    java.nio.file.Path file = dir() == null ? null : dir().resolve(name);
    try {
      return file != null && java.nio.file.Files.isRegularFile(file) ? com.intellij.openapi.util.JDOMUtil.load(file) : null;
    }
    catch (java.io.IOException e) {
      com.intellij.openapi.diagnostic.Logger.getInstance(InspectionProjectProfileManager.class).warn(e);
      return null;
    }
  }

  private static String setting(org.jdom.Element component, String name, String orElse) {
    org.jdom.Element settings = component == null ? null : component.getChild("settings");
    for (org.jdom.Element option : settings == null ? java.util.List.<org.jdom.Element>of() : settings.getChildren("option")) {
      if (name.equals(option.getAttributeValue("name"))) return option.getAttributeValue("value");
    }
    return orElse;
  }

  private static org.jdom.Element profile(InspectionProfile profile) {
    org.jdom.Element element = new org.jdom.Element("profile");
    profile.writeExternal(element);
    return element;
  }

  /** Writes the current profile, and the settings that name it, when it changed since read (in a project folder that still exists). */
  private synchronized void save() {
    org.jdom.Element profile = profile(currentProfile);
    if (profile.toString().equals(savedProfile) || dir() == null || !java.nio.file.Files.isDirectory(dir().getParent().getParent())) return;
    org.jdom.Element settings = new org.jdom.Element("settings").addContent(
      new org.jdom.Element("option").setAttribute("name", "PROJECT_PROFILE").setAttribute("value", currentProfile.getName()));
    try {
      com.intellij.openapi.util.JDOMUtil.write(new org.jdom.Element("component").setAttribute("name", "InspectionProjectProfileManager").addContent(profile), dir().resolve(fileName(currentProfile)));
      com.intellij.openapi.util.JDOMUtil.write(new org.jdom.Element("component").setAttribute("name", "InspectionProjectProfileManager").addContent(settings), dir().resolve("profiles_settings.xml"));
      savedProfile = profile.toString();
    }
    catch (java.io.IOException e) {
      com.intellij.openapi.diagnostic.Logger.getInstance(InspectionProjectProfileManager.class).warn(e);
    }
  }

  public static synchronized InspectionProjectProfileManager getInstance(Project project) {
    // Unlike the platform, where getInstance returns the project's service, this stub makes one
    // manager per project on the first call and keeps it in the project's user data under KEY.
    InspectionProjectProfileManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new InspectionProjectProfileManager(project));
    return manager;
  }

  public InspectionProfile getCurrentProfile() { return currentProfile; }

  public synchronized void setCurrentProfile(InspectionProfile profile) {
    currentProfile = profile;
    fireProfileChanged(profile);
  }

  public void fireProfileChanged(InspectionProfile profile) {
    project.getMessageBus().syncPublisher(ProfileChangeAdapter.TOPIC).profileChanged(profile);
  }
}
