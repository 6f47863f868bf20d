/*
 * Checks the notification model on its own. It tests that the builder maps each argument to the
 * matching getter and that equality follows the id. It also tests that JSON reading enforces
 * required properties while filling absent optional maps and sets with empty ones, and that a mail
 * built from both item constructors survives a JSON round trip unchanged.
 */
package de.braretix.notificationclient.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.common.collect.ImmutableMap;

import java.time.Instant;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class NotificationModelTest {

    /**
     * The Java time module handles the Instant fields of notifications and mail items.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JavaTimeModule());

    private static NotificationBuilder builder() {
        return Notification.builder(UUID.randomUUID(), "wiki", "Title", "Text", NotificationType.WIKI_ARTICLE_VERSION_PUBLISHED)
                .withReceivers(Set.of("alice"));
    }

    @Test
    void builderPassesEachValueToItsOwnProperty() {
        // Nanosecond digits make sure the builder stores the Instant exactly as given.
        final Instant timestamp = Instant.parse("2026-01-02T03:04:05.123456789Z");
        final NotificationBuilder builder = builder()
                .withTimestamp(timestamp)
                .withDefaultSecondaryText("secondary")
                .withMailAuthorName("author")
                .withDefaultMailContainerName("container")
                .withDefaultMailReplacementText("replacement")
                .withTargetId("target")
                .withPayload("payload")
                .withWithoutPush(false);
        final Notification notification = builder.build();
        // Every string is distinct, so a builder that passed one value to another property would
        // fail this single list comparison.
        assertEquals(List.of("Title", "Text", "secondary", "author", "container", "replacement", "target", "payload"),
                List.of(notification.getDefaultTitle(), notification.getDefaultText(), notification.getDefaultSecondaryText(),
                        notification.getMailAuthorName(), notification.getDefaultMailContainerName(),
                        notification.getDefaultMailReplacementText(), notification.getTargetId(), notification.getPayload()));
        assertEquals(timestamp, notification.getTimestamp());
        assertEquals(false, notification.isWithoutPush());

        // A builder can be built more than once with equal results, toBuilder copies every value,
        // and changing only the id breaks equality.
        assertEquals(notification, builder.build());
        assertEquals(notification, notification.toBuilder().build());
        assertNotEquals(notification, notification.toBuilder().withId(UUID.randomUUID()).build());
    }

    @Test
    void readingJsonRequiresMandatoryPropertiesAndDefaultsOptionalCollections() throws Exception {
        final ObjectNode json = MAPPER.valueToTree(builder().withExcludedReceivers(Set.of("bob")).build());
        // Drops three optional properties from the written JSON; reading must still succeed and
        // give empty collections for them.
        json.remove(List.of("excludedReceivers", "localizedMailContainerName", "localizedMailReplacementText"));
        final Notification read = MAPPER.treeToValue(json, Notification.class);
        assertTrue(read.getExcludedReceivers().isEmpty());
        assertTrue(read.getLocalizedMailContainerName().isEmpty());
        assertTrue(read.getLocalizedMailReplacementText().isEmpty());

        // Without receivers reading fails, as it does for a delete instruction with no properties
        // and for an archive instruction lacking its target.
        json.remove("receivers");
        assertThrows(MismatchedInputException.class, () -> MAPPER.treeToValue(json, Notification.class));
        assertThrows(MismatchedInputException.class, () -> MAPPER.readValue("{}", DeleteAllNotificationsInstruction.class));
        assertThrows(MismatchedInputException.class,
                () -> MAPPER.readValue("{\"notificationTypes\":[],\"receiver\":\"alice\"}", ArchiveAllNotificationsInstruction.class));
    }

    @Test
    void mailWithItemsFromBothConstructorsReadsBackEqual() throws Exception {
        final Instant timestamp = Instant.parse("2026-01-02T03:04:05Z");
        final NotificationMailItem plain = new NotificationMailItem("drive", "Shared", "A file was shared.", timestamp,
                NotificationType.DRIVE_SHARE_ACCESS_GRANT, "file-1");
        // The long constructor fills every localized map and optional text and passes null just
        // before the payload, so the round trip also covers a null value.
        final NotificationMailItem full = new NotificationMailItem("wiki", "Title", "Text", timestamp, ImmutableMap.of(Locale.GERMAN, "Titel"),
                ImmutableMap.of(Locale.GERMAN, "Text"), "secondary", ImmutableMap.of(Locale.GERMAN, "zweiter"), "author", "container",
                ImmutableMap.of(Locale.GERMAN, "Ablage"), "replacement", ImmutableMap.of(Locale.GERMAN, "Ersatz"),
                NotificationType.WIKI_ARTICLE_VERSION_PUBLISHED, null, "payload");
        final NotificationMail mail = new NotificationMail("alice", List.of(plain, full), 2);

        // Writing to a string and reading back must give an equal mail, which checks both item
        // shapes and the whole-second Instant.
        assertEquals(mail, MAPPER.readValue(MAPPER.writeValueAsString(mail), NotificationMail.class));
    }
}
