/*
 * Drives NotificationKafkaProducer against an in-memory MockProducer and checks what lands in its
 * send history. Each test calls one producer method, then reads the single recorded record back:
 * its topic, its key, and its JSON value parsed into the expected instruction class. That value is
 * compared by equality with an instruction built directly. Other tests cover the random key used
 * when a notification has no target, the AssertionError raised for missing receivers, title or
 * text before anything is sent, and a producer built with no Kafka client, which still validates
 * input.
 */
package de.braretix.notificationclient;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import de.braretix.kafka.client.KafkaCleaningProducer;
import de.braretix.notificationclient.model.ArchiveAllNotificationsInstruction;
import de.braretix.notificationclient.model.CreateNotificationInstruction;
import de.braretix.notificationclient.model.DeleteAllNotificationsInstruction;
import de.braretix.notificationclient.model.Notification;
import de.braretix.notificationclient.model.NotificationBuilder;
import de.braretix.notificationclient.model.NotificationType;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.kafka.clients.producer.MockProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;

class NotificationKafkaProducerTest {

    /**
     * Registers the Java time module so the Instant timestamp inside a notification can be read
     * back from the record value.
     */
    private static final ObjectMapper          MAPPER = new ObjectMapper().registerModule(new JavaTimeModule());

    /**
     * With auto-complete on, each send finishes at once and is appended to history(). JUnit
     * creates a fresh test instance per test method, so every test starts with an empty history.
     */
    private final MockProducer<String, String> _kafka = new MockProducer<>(true, null, new StringSerializer(), new StringSerializer());
    private final NotificationProducer         _producer = new NotificationKafkaProducer(new KafkaCleaningProducer<>(_kafka));

    private static NotificationBuilder builder(final String title, final String text) {
        return Notification.builder(UUID.randomUUID(), "drive", title, text, NotificationType.DRIVE_SHARE_ACCESS_GRANT)
                .withReceivers(Set.of("alice"));
    }

    /**
     * Fails unless exactly one record was sent, on the producer's topic and with the given key,
     * then parses that record's JSON value into the given instruction type.
     */
    private <T> T onlyRecord(final String key, final Class<T> type) throws Exception {
        assertEquals(1, _kafka.history().size());
        final ProducerRecord<String, String> record = _kafka.history().get(0);
        assertEquals(NotificationKafkaProducer.TOPIC, record.topic());
        assertEquals(key, record.key());
        return MAPPER.readValue(record.value(), type);
    }

    @Test
    void dispatchPublishesTheNotificationKeyedByItsTarget() throws Exception {
        final Notification notification = builder("Shared", "A file was shared.")
                .withExcludedReceivers(Set.of("bob"))
                .withLocalizedTitle(Map.of(Locale.GERMAN, "Geteilt"))
                .withLocalizedText(Map.of(Locale.GERMAN, "Eine Datei wurde geteilt."))
                .withDefaultSecondaryText("secondary")
                .withLocalizedSecondaryText(Map.of(Locale.FRENCH, "secondaire"))
                .withMailAuthorName("Carol")
                .withDefaultMailContainerName("Drive")
                .withLocalizedMailContainerName(Map.of(Locale.GERMAN, "Ablage"))
                .withDefaultMailReplacementText("replacement")
                .withLocalizedMailReplacementText(Map.of(Locale.GERMAN, "Ersatz"))
                .withTargetId("file-1")
                .withPayload("{\"size\":3}")
                .withWithoutPush(true)
                .build();
        _producer.dispatchNotification(notification);

        final CreateNotificationInstruction read = onlyRecord("file-1", CreateNotificationInstruction.class);
        // Equality with an instruction wrapped around the original notification shows that every
        // builder value above survived the JSON round trip.
        assertEquals(new CreateNotificationInstruction(notification), read);
        assertEquals(Set.of("bob"), read.getNotification().getExcludedReceivers());
    }

    @Test
    void dispatchWithoutTargetUsesARandomUuidKey() {
        _producer.dispatchNotification(builder("Shared", "A file was shared.").build());
        // With no target id set, the key must still parse as a UUID; its value is random, so the
        // test does not pin it.
        assertDoesNotThrow(() -> UUID.fromString(_kafka.history().get(0).key()));
    }

    @Test
    void dispatchRefusesMissingReceiversTitleOrText() {
        assertThrows(AssertionError.class, () -> _producer.dispatchNotification(builder("Shared", "Text").withReceivers(Set.of()).build()));
        assertThrows(AssertionError.class, () -> _producer.dispatchNotification(builder("", "Text").build()));
        assertThrows(AssertionError.class, () -> _producer.dispatchNotification(builder("Shared", "").build()));
        // Nothing reached the history, so each of the three checks fails before a record is sent.
        assertTrue(_kafka.history().isEmpty());
    }

    @Test
    void deleteAllPublishesTheTarget() throws Exception {
        _producer.deleteAllNotificationsFor("file-1");
        assertEquals(new DeleteAllNotificationsInstruction("file-1"), onlyRecord("file-1", DeleteAllNotificationsInstruction.class));
    }

    @Test
    void archiveAllPublishesTargetTypesAndReceiver() throws Exception {
        final Set<NotificationType> types = Set.of(NotificationType.VIRUS_FOUND, NotificationType.PERSON_REGISTERED);
        // The target id, the type set and the receiver all come back in the instruction, and the
        // target id is again the record key.
        _producer.archiveAllNotificationsFor("file-1", types, "alice");
        assertEquals(new ArchiveAllNotificationsInstruction("file-1", types, "alice"),
                onlyRecord("file-1", ArchiveAllNotificationsInstruction.class));
    }

    @Test
    void withoutKafkaProducerNothingIsPublishedButInputIsStillChecked() {
        // A null Kafka client: the three calls below must return without an exception, while the
        // empty-title check still throws.
        final NotificationProducer producer = new NotificationKafkaProducer(null);
        producer.dispatchNotification(builder("Shared", "A file was shared.").build());
        producer.deleteAllNotificationsFor("file-1");
        producer.archiveAllNotificationsFor("file-1", Set.of(NotificationType.VIRUS_FOUND), "alice");
        assertThrows(AssertionError.class, () -> producer.dispatchNotification(builder("", "Text").build()));
    }
}
