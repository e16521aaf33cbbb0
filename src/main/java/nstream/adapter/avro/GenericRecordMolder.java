/*
 * Decodes Avro binary messages into swim Values using one schema parsed from settings. The
 * constructor builds the schema and a reader bound to it. The string and stream overloads both
 * reduce to the byte-array overload, which decodes one record and converts it with
 * Avro.genericRecordStructureHeadless. IOExceptions come back as unchecked RuntimeExceptions.
 */
package nstream.adapter.avro;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import nstream.adapter.common.content.ContentMolder;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.Decoder;
import org.apache.avro.io.DecoderFactory;

import swim.structure.Attr;
import swim.structure.Value;

public class GenericRecordMolder extends ContentMolder {

  final Schema schema;
  final GenericDatumReader<GenericRecord> reader;

  public GenericRecordMolder(Value settings) {
    // Settings must begin with an avroMolder or molder attribute and hold a schema; any other
    // shape throws IllegalArgumentException.
    if (settings.head() instanceof Attr) {
      final String head = settings.head().key().stringValue(null);
      if ("avroMolder".equals(head) || "molder".equals(head)) {
        // A missing schema yields null, which falls through to the throw.
        final String schemaStr = settings.get("schema").stringValue(null);
        if (schemaStr != null) {
          this.schema = new Schema.Parser().parse(schemaStr);
          this.reader = new GenericDatumReader<>(this.schema);
          return;
        }
      }
    }
    throw new IllegalArgumentException("Invalid GenericRecordMolder structure: " + settings);
  }

  @Override
  public Value mold(String msg) {
    // The UTF-8 bytes are decoded as Avro binary, not parsed as text.
    return mold(msg.getBytes(StandardCharsets.UTF_8));
  }

  @Override
  public Value mold(byte[] msg) {
    // Passing null creates a fresh decoder each call, and only one record is read, so any trailing
    // bytes are ignored.
    final Decoder decoder = DecoderFactory.get().binaryDecoder(msg, null);
    try {
      final GenericRecord next = this.reader.read(null, decoder);
      return Avro.genericRecordStructureHeadless(next);
    } catch (IOException ioex) {
      throw new RuntimeException("Failed to mold", ioex);
    }
  }

  @Override
  public Value mold(InputStream msgStream) {
    try {
      // The whole stream is buffered in memory before decoding.
      return mold(msgStream.readAllBytes());
    } catch (IOException ioex) {
      throw new RuntimeException("Failed to mold", ioex);
    }
  }

}
