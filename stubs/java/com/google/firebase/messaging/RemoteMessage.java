/*
 * Stand-in for Firebase's RemoteMessage: a push message with its notification part.
 */
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification notification;

    /**
     * Built directly from a Notification, whereas Firebase's RemoteMessage is built from a Bundle
     * of message data.
     */
    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;
        private final String clickAction;

        public Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
