/*
 * Example of a back end using the library: the notification producer publishes over the Kafka
 * client, here on kafka-clients' MockProducer instead of a broker, and every record that reached
 * it is printed.
 */
package de.braretix.notificationclient.example;

import de.braretix.kafka.client.KafkaCleaningProducer;
import de.braretix.notificationclient.NotificationKafkaProducer;
import de.braretix.notificationclient.NotificationProducer;
import de.braretix.notificationclient.model.Notification;
import de.braretix.notificationclient.model.NotificationType;

import java.util.Set;
import java.util.UUID;

import org.apache.kafka.clients.producer.MockProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Runnable demo that publishes one notification, then a delete and an archive for the same target,
 * and prints the three resulting records.
 */
public final class NotificationExample {

    public static void main(final String[] args) {
        // Auto-complete makes each send finish immediately, so no broker is needed and history()
        // already holds every record when printing starts.
        final MockProducer<String, String> kafka = new MockProducer<>(true, null, new StringSerializer(), new StringSerializer());
        // KafkaCleaningProducer.send passes each record straight on to the mock.
        final NotificationProducer producer = new NotificationKafkaProducer(new KafkaCleaningProducer<>(kafka));

        // Both receivers and a target id are set; per the producer test, an empty receiver set
        // throws and the target id becomes the record key.
        final Notification notification = Notification.builder(UUID.randomUUID(), "wiki", "New version", "An article you follow was published.",
                NotificationType.WIKI_ARTICLE_VERSION_PUBLISHED)
                .withReceivers(Set.of("alice", "bob"))
                .withTargetId("article-42")
                .build();
        producer.dispatchNotification(notification);
        producer.deleteAllNotificationsFor("article-42");
        producer.archiveAllNotificationsFor("article-42", Set.of(NotificationType.WIKI_ARTICLE_VERSION_PUBLISHED), "alice");

        // history() lists records in the order they were sent, so the output shows dispatch,
        // delete and archive in turn.
        for (final ProducerRecord<String, String> record : kafka.history()) {
            System.out.println("topic=" + record.topic() + " key=" + record.key() + " value=" + record.value());
        }
    }
}
