// Stand-in for the platform's project inspection profile manager: the project's current profile; a change to it
// is published on the project's ProfileChangeAdapter topic.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.profile.ProfileChangeAdapter;

public final class InspectionProjectProfileManager {
  private static final Key<InspectionProjectProfileManager> KEY = Key.create("InspectionProjectProfileManager");

  private final Project project;
  private InspectionProfile currentProfile = new InspectionProfile("Project Default");

  private InspectionProjectProfileManager(Project project) { this.project = project; }

  public static synchronized InspectionProjectProfileManager getInstance(Project project) {
    InspectionProjectProfileManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new InspectionProjectProfileManager(project));
    return manager;
  }

  public InspectionProfile getCurrentProfile() { return currentProfile; }

  public void setCurrentProfile(InspectionProfile profile) {
    currentProfile = profile;
    fireProfileChanged(profile);
  }

  public void fireProfileChanged(InspectionProfile profile) {
    project.getMessageBus().syncPublisher(ProfileChangeAdapter.TOPIC).profileChanged(profile);
  }
}
