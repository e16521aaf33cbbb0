/*
 * Tests the adapter's conversion of Avro data into swim structures, using one datum, DATUM, of
 * SCHEMA_JSON. That schema is a record with string, int, bytes, enum, array, map, nested record
 * and nullable union fields. reading parses the JSON datum into a GenericRecord, and encoded
 * writes that record as binary Avro. Each test compares a result's printed form with EXPECTED,
 * whether the record is converted directly or goes through a molder or assembler given settings
 * built by settings.
 */
package nstream.adapter.avro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import nstream.adapter.common.ingress.AssemblyException;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.EncoderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swim.structure.Record;
import swim.structure.Text;
import swim.structure.Value;

/** One test a job, on one datum of a schema with every kind of field. */
class AvroTest {

  static final String SCHEMA_JSON = """
      {"type":"record","name":"Reading","fields":[{"name":"id","type":"string"},
      {"name":"n","type":"int"},{"name":"raw","type":"bytes"},
      {"name":"kind","type":{"type":"enum","name":"Kind","symbols":["HOT","COLD"]}},
      {"name":"xs","type":{"type":"array","items":"int"}},
      {"name":"tags","type":{"type":"map","values":"string"}},
      {"name":"loc","type":{"type":"record","name":"Loc",
      "fields":[{"name":"lat","type":"double"}]}},
      {"name":"note","type":["null","string"]}]}""";
  static final String DATUM = """
      {"id":"t-1","n":7,"raw":"AB","kind":"HOT","xs":[4,5],"tags":{"site":"a"},"loc":{"lat":1.5},
      "note":null}""";
  /**
   * raw prints as % followed by the Base64 of its bytes, and the array xs prints in braces. The
   * trailing backslash joins the two lines with no line break, whereas DATUM keeps its line break,
   * which the JSON decoder skips as whitespace.
   */
  static final String EXPECTED = """
      {"id":"t-1","n":7,"raw":%QUI=,"kind":"HOT","xs":{4,5},"tags":{"site":"a"},"loc":{"lat":1.5},\
      "note":null}""";
  /**
   * The schema is parsed once when the class loads and shared by all tests. A malformed
   * SCHEMA_JSON makes the parser throw there, which fails every test at once.
   */
  static final Schema SCHEMA = new Schema.Parser().parse(SCHEMA_JSON);

  static GenericRecord reading() throws IOException {
    // A null reuse argument makes the reader build a new record on each call, so each caller gets
    // its own instance.
    return new GenericDatumReader<GenericRecord>(SCHEMA)
        .read(null, DecoderFactory.get().jsonDecoder(SCHEMA, DATUM));
  }

  static byte[] encoded() throws IOException {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final BinaryEncoder encoder = EncoderFactory.get().binaryEncoder(out, null);
    new GenericDatumWriter<GenericRecord>(SCHEMA).write(reading(), encoder);
    // The binary encoder buffers its output, so the flush must come before toByteArray or the
    // bytes may be incomplete.
    encoder.flush();
    return out.toByteArray();
  }

  static Record settings(String head, String key, String value) {
    return Record.create(2).attr(head).slot(key, Text.from(value));
  }

  @Test
  void convertsRecordsAndArrays() throws IOException {
    assertEquals(EXPECTED, Avro.genericRecordStructureHeadless(reading()).toString());
    // A primitive int array becomes a record of plain items, printed {4,5}.
    assertEquals("{4,5}", Avro.genericObjectStructure(new int[] {4, 5}).toString());
    final GenericRecord[] records = {reading()};
    // An array whose items are GenericRecords, unlike a primitive array, is expected to be
    // rejected with AssemblyException.
    assertThrows(AssemblyException.class, () -> Avro.genericObjectStructure(records));
  }

  @Test
  void assemblesDecodedRecord() throws IOException {
    // An absent settings value is enough here, because the record is already decoded and no schema
    // has to be read.
    final GenericRecordAssembler assembler = new GenericRecordAssembler(Value.absent());
    assertEquals(EXPECTED, assembler.assemble(reading()).toString());
  }

  @Test
  void moldsBinary() throws IOException {
    final GenericRecordMolder molder =
        new GenericRecordMolder(settings("avroMolder", "schema", SCHEMA_JSON));
    assertEquals(EXPECTED, molder.mold(encoded()).toString());
    // The byte-array and stream overloads must yield the same structure from the same bytes.
    assertEquals(EXPECTED, molder.mold(new ByteArrayInputStream(encoded())).toString());
    // Settings headed by an attribute other than avroMolder, and settings with no schema slot,
    // must both make the constructor throw.
    assertThrows(IllegalArgumentException.class,
        () -> new GenericRecordMolder(settings("csvMolder", "schema", SCHEMA_JSON)));
    assertThrows(IllegalArgumentException.class,
        () -> new GenericRecordMolder(Record.create(1).attr("avroMolder")));
  }

  @Test
  void assemblesBinaryWithInlineOrFileSchema(@TempDir Path dir) throws IOException {
    final SwimAvroAssembler inline =
        new SwimAvroAssembler(settings("avroAssembler", "schema", SCHEMA_JSON));
    assertEquals(EXPECTED, inline.assembleBytes(encoded()).toString());
    assertEquals("avro", inline.contentType());
    // The schema is written to a per-test temporary directory, so schemaConfig can name a real
    // file on disk.
    final Path file = Files.writeString(dir.resolve("reading.avsc"), SCHEMA_JSON);
    final SwimAvroAssembler fromFile =
        new SwimAvroAssembler(settings("valueAssembler", "schemaConfig", file.toString()));
    assertEquals(EXPECTED, fromFile.assembleStream(new ByteArrayInputStream(encoded())).toString());
    // A schemaConfig path that names no file must make the constructor throw
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class,
        () -> new SwimAvroAssembler(settings("avroAssembler", "schemaConfig", "none.avsc")));
  }
}
