/*
 * Lists the kinds of notification a NotificationMailItem carries as its type, grouped under
 * comment headers such as drive, antivirus and wiki; the constants have no fields or behaviour of
 * their own.
 */
package de.braretix.notificationclient.model;

public enum NotificationType {

    // *** DRIVE ***
    DRIVE_SHARE_ACCESS_REQUEST,
    DRIVE_SHARE_ACCESS_GRANT,

    REMOVED_FROM_CONVERSATION,
    CONVERSATION_DELETED,

    COMMENT_ON_ENTITY_SUBSCRIPTION,
    COMMENT_ON_WORKSTREAM_WITH_MENTION,
    POSTING_ON_SUBSCRIPTION,
    POSTING_WITH_MENTION,

    PERSON_REGISTERED,
    PERSON_HAS_BIRTHDAY,

    // *** ANTIVIRUS ***
    VIRUS_FOUND,

    // *** WIKI ***
    WIKI_ARTICLE_VERSION_PUBLISHED,

    SCIM_TOKEN_ABOUT_TO_EXPIRE,
    MS_TEAMS_TOKEN_ABOUT_TO_EXPIRE,
    IDP_CLIENT_SECRET_ABOUT_TO_EXPIRE

}
