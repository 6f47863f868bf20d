/*
 * Writes an instruction as UTF-8 JSON with Jackson. No type property is added: the instruction
 * kinds are told apart by their content. The Java time module writes the Instant timestamps of
 * notifications and mail items.
 */
package de.braretix.notificationclient;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import de.braretix.notificationclient.model.Instruction;

import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;

public class InstructionSerializer implements Serializer<Instruction> {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper().registerModule(new JavaTimeModule());

    @Override
    public byte[] serialize(final String topic, final Instruction instruction) {
        try {
            return OBJECT_MAPPER.writeValueAsBytes(instruction);
        } catch (final JsonProcessingException e) {
            throw new SerializationException("Could not serialize " + instruction, e);
        }
    }
}
