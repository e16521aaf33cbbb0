/*
 * Decodes binary Avro payloads against a schema fixed at construction time and converts the
 * resulting record into a Swim value. The constructor loads the schema and reader, which every
 * later assemble call relies on.
 */
package nstream.adapter.avro;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import nstream.adapter.common.AdapterUtils;
import nstream.adapter.common.ingress.AssemblyException;
import nstream.adapter.common.ingress.ContentAssembler;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.Decoder;
import org.apache.avro.io.DecoderFactory;

import swim.codec.Unicode;
import swim.codec.Utf8;
import swim.structure.Attr;
import swim.structure.Value;

public class SwimAvroAssembler extends ContentAssembler {

  /**
   * These fields are set together by whichever loader succeeds, and are not changed afterwards.
   */
  private Schema schema;

  private GenericDatumReader<GenericRecord> reader;

  public SwimAvroAssembler(Value settings) {
    super(settings);
    // The settings must start with an avroAssembler or valueAssembler attribute. An inline schema
    // string is tried first, then a schemaConfig file path. If neither yields a schema,
    // construction fails.
    if (settings.head() instanceof Attr) {
      String head = settings.head().key().stringValue(null);
      if ("avroAssembler".equals(head) || "valueAssembler".equals(head)) {
        if (this.loadFromSchema(settings)) {
          return;
        } else if (this.loadFromSchemaConfig(settings)) {
          return;
        }
      }
    }
    throw new IllegalArgumentException("Invalid SwimAvroAssembler structure: " + settings);
  }

  /**
   * Any parse error returns false, so the constructor falls back to schemaConfig instead of
   * failing at this point.
   */
  private boolean loadFromSchema(Value settings) {
    String schemaStr = settings.get("schema").stringValue(null);
    if (schemaStr != null) {
      try {
        this.schema = new Schema.Parser().parse(schemaStr);
        this.reader = new GenericDatumReader<>(this.schema);
        return true;
      } catch (Exception e) {
        return false;
      }
    }
    return false;
  }

  private boolean loadFromSchemaConfig(Value settings) {
    String schemaConfig = settings.get("schemaConfig").stringValue(null);
    if (schemaConfig != null) {
      // The stream is closed by try-with-resources even when reading or parsing throws. Its
      // contents are read as UTF-8 text.
      try (InputStream is = AdapterUtils.openFileAsStream(schemaConfig, SwimAvroAssembler.class)) {
        String schemaStr = Utf8.read(is, Unicode.stringParser());
        if (schemaStr != null) {
          this.schema = new Schema.Parser().parse(schemaStr);
          this.reader = new GenericDatumReader<>(this.schema);
          return true;
        }
      } catch (Exception e) {
        return false;
      }
    }
    return false;
  }

  public String contentType() {
    return "avro";
  }

  public Value assembleStream(InputStream decodedStream) throws AssemblyException, IOException {
    // The whole stream is buffered in memory before decoding.
    return assembleBytes(decodedStream.readAllBytes());
  }

  public Value assembleBytes(byte[] bytes) throws AssemblyException {
    // One record is read from the start of the buffer. Passing null for reuse gives a fresh record
    // on each call.
    Decoder decoder = DecoderFactory.get().binaryDecoder(bytes, null);
    try {
      return Avro.genericRecordStructureHeadless(this.reader.read(null, decoder));
    } catch (IOException e) {
      // Decode failures surface as an unchecked RuntimeException, not as an AssemblyException.
      throw new RuntimeException("Failed to mold", e);
    }
  }

  @Override
  public Value assemble(String raw) throws AssemblyException {
    // The text is re-encoded as UTF-8, and those bytes are then decoded as binary Avro.
    return assembleBytes(raw.getBytes(StandardCharsets.UTF_8));
  }
}
