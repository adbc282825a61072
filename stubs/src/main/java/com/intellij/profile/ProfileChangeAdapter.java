// Stand-in for the platform's inspection profile listener (project listener topic).
package com.intellij.profile;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.util.messages.Topic;

public interface ProfileChangeAdapter {
  Topic<ProfileChangeAdapter> TOPIC = new Topic<>("ProfileChangeAdapter", ProfileChangeAdapter.class);

  default void profileChanged(InspectionProfile profile) { }
}
