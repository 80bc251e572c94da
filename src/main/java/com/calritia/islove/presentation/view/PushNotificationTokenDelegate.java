/*
 * Keeps the Firebase messaging token and topic subscriptions in step with the current account
 * whenever the token is refreshed. A signed-out device subscribes only to the NOT_LOGGED topic.
 * For a signed-in user, a SetNotificationUser listener reports whether a stored user exists. If it
 * does, the token is saved when it has changed and the stored topics are subscribed. If not, a
 * user is built from the Firebase account, its token is saved, and default topics are fetched
 * through GetDefaultTopics, then subscribed and written back.
 */
package com.calritia.islove.presentation.view;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calritia.islove.domain.GetDefaultTopics;
import com.calritia.islove.domain.SetNotificationUser;
import com.calritia.islove.domain.User;

import java.util.Collections;
import java.util.List;

public class PushNotificationTokenDelegate implements SetNotificationUser.Callback,
    GetDefaultTopics.Callback {

  public static final String NOT_LOGGED_NOTIFICATION_TOPIC = "NOT_LOGGED";
  private SetNotificationUser setNotificationUser;
  private GetDefaultTopics getDefaultTopics;

  public PushNotificationTokenDelegate() {
    super();
  }

  /**
   * The entry point. It creates the SetNotificationUser object that the callbacks and
   * updateNotificationToken later use.
   */
  public void onTokenRefresh() {
    boolean userLoggedIn = FirebaseAuth.getInstance().getCurrentUser() != null;

    if (userLoggedIn) {
      setNotificationUser = new SetNotificationUser(this);
      setNotificationUser.registerForListenSectionChanges();
    } else {
      setTopics(Collections.singletonList(NOT_LOGGED_NOTIFICATION_TOPIC));
    }
  }

  @Override public void onUserFound(User user) {
    updateNotificationToken(user, FirebaseInstanceId.getInstance().getToken());
    setTopics(user.getNotificationTopics());

    // The listener is dropped after the first answer, so later changes to the user record do not
    // trigger the update again.
    setNotificationUser.unRegisterForListenSectionChanges();
  }

  @Override public void onUserNotFound() {
    final FirebaseUser loggedUser = FirebaseAuth.getInstance().getCurrentUser();
    // The new user starts with no token and no topics, so updateNotificationToken always writes
    // the current token. Its topics are filled in later by onTopicsFound.
    User user = new User(loggedUser.getDisplayName(), loggedUser.getEmail(), null, loggedUser.getUid(), Collections.<String>emptyList());
    updateNotificationToken(user, FirebaseInstanceId.getInstance().getToken());
    setDefaultTopics(user);

    setNotificationUser.unRegisterForListenSectionChanges();
  }

  private void setDefaultTopics(User user) {
    getDefaultTopics = new GetDefaultTopics(this);
    getDefaultTopics.getTopics(user);
  }

  private void updateNotificationToken(User user, String notificationToken) {
    // Writes only when the token differs. If the stored token is "a" and the current one is "a",
    // nothing is sent. If the stored token is null, the current one is written.
    if (user.getNotificationToken() == null || !user.getNotificationToken()
        .equals(notificationToken)) {
      user.setNotificationToken(notificationToken);

      setNotificationUser.updateUser(user);
    }
  }

  @Override public void onError(String error) {

  }

  @Override public void onSetNotificationUserError(String errorMessage) {
    setNotificationUser.unRegisterForListenSectionChanges();
  }

  @Override public void onTopicsFound(List<String> notificationTopics, User user) {
    setTopics(notificationTopics);
    user.setNotificationTopics(notificationTopics);
    setNotificationUser.updateUser(user);
  }

  public void setTopics(List<String> notificationTopics) {
    FirebaseMessaging subscriber = FirebaseMessaging.getInstance();
    // A null list subscribes to nothing. Existing subscriptions are never removed here.
    if (notificationTopics != null) {
      for (String topic : notificationTopics) {
        subscriber.subscribeToTopic(topic);
      }
    }
  }
}
