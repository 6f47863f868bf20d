/*
 * Stand-in for the maker's own Kafka client, which no registry serves. It holds only what this
 * library calls: a constructor taking a kafka-clients Producer, and send, which hands the record
 * on to that producer unchanged.
 */
package de.braretix.kafka.client;

import java.util.concurrent.Future;

import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;

public class KafkaCleaningProducer<K, V> {

    private final Producer<K, V> _producer;

    public KafkaCleaningProducer(final Producer<K, V> producer) {
        _producer = producer;
    }

    public Future<RecordMetadata> send(final ProducerRecord<K, V> record) {
        return _producer.send(record);
    }
}
