/*
 * Turns notification operations into instructions and publishes each one as a string-keyed record
 * on a single topic. Each public method builds an instruction, runs it through the shared
 * serializer, decodes the bytes as UTF-8 and hands the text to send with a key taken from the
 * target id. Dispatching first checks that the notification has receivers and a non-empty default
 * title and text. When the producer was constructed with null, every call still validates and
 * serializes, but nothing is published.
 */
package de.braretix.notificationclient;

import com.google.common.base.Charsets;
import com.google.common.base.Strings;

import de.braretix.kafka.client.KafkaCleaningProducer;
import de.braretix.notificationclient.model.ArchiveAllNotificationsInstruction;
import de.braretix.notificationclient.model.CreateNotificationInstruction;
import de.braretix.notificationclient.model.DeleteAllNotificationsInstruction;
import de.braretix.notificationclient.model.Instruction;
import de.braretix.notificationclient.model.Notification;
import de.braretix.notificationclient.model.NotificationType;

import java.util.Set;
import java.util.UUID;

import org.apache.kafka.clients.producer.ProducerRecord;
import org.jspecify.annotations.Nullable;

public class NotificationKafkaProducer implements NotificationProducer {

    /**
     * All three instruction kinds are published to this one topic and are told apart only by their
     * serialized content.
     */
    public static final String TOPIC = "just.notification.dispatch";

    /**
     * May be null, in which case send drops every record.
     */
    private final @Nullable KafkaCleaningProducer<String, String> _kafkaProducer;
    private final InstructionSerializer                           _serializer = new InstructionSerializer();

    public NotificationKafkaProducer(final @Nullable KafkaCleaningProducer<String, String> kafkaProducer) {
        _kafkaProducer = kafkaProducer;
    }

    /**
     * The AssertionError is thrown explicitly, so the check runs even when JVM assertions are
     * disabled, and it passes through catch blocks that only handle Exception. A title or text
     * that is null or "" fails, but a whitespace-only string passes because isNullOrEmpty does not
     * trim.
     */
    private static void assertValid(final Notification notification) throws AssertionError {
        if (notification.getReceivers().isEmpty()) {
            throw new AssertionError("Receivers must not be empty.");
        }
        if (Strings.isNullOrEmpty(notification.getDefaultTitle()) || Strings.isNullOrEmpty(notification.getDefaultText())) {
            throw new AssertionError("Notification default title and default text must not be blank.");
        }
    }

    @Override
    public void dispatchNotification(final Notification notification) {
        assertValid(notification);
        final Instruction instruction = new CreateNotificationInstruction(notification);
        final byte[] serialized = _serializer.serialize(TOPIC, instruction);
        String targetId = notification.getTargetId();
        if (targetId == null) {
            // without a target a random key is used for the record
            targetId = UUID.randomUUID().toString();
        }
        // The serialized bytes are decoded as UTF-8 because the record value type is String.
        // Create, delete and archive all use the target id as the key, so instructions about one
        // target carry the same record key.
        send(targetId, new String(serialized, Charsets.UTF_8));
    }

    @Override
    public void deleteAllNotificationsFor(final String targetId) {
        final byte[] serialized = _serializer.serialize(TOPIC, new DeleteAllNotificationsInstruction(targetId));
        send(targetId, new String(serialized, Charsets.UTF_8));
    }

    @Override
    public void archiveAllNotificationsFor(final String targetId, final Set<NotificationType> notificationTypes, final String receiver) {
        final byte[] serialized = _serializer.serialize(TOPIC,
                new ArchiveAllNotificationsInstruction(targetId, notificationTypes, receiver));
        send(targetId, new String(serialized, Charsets.UTF_8));
    }

    /**
     * Does nothing when no producer was supplied, so callers get no signal that the record was
     * skipped.
     */
    private void send(final String key, @Nullable final String value) {
        if (_kafkaProducer != null) {
            _kafkaProducer.send(new ProducerRecord<>(TOPIC, key, value));
        }
    }
}
