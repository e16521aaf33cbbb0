/*
 * Reads an Avro schema from the file named by the first argument and JSON data, one datum a line,
 * from the second. Each line is parsed against the schema, written back out as binary Avro and
 * passed to an assembler given the same schema path, and the assembler's result is printed.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import nstream.adapter.avro.SwimAvroAssembler;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.EncoderFactory;

import swim.structure.Record;
import swim.structure.Text;

/** Encodes each JSON datum, one a line, to binary Avro and prints what the assembler makes of it. */
public class Example {

  public static void main(String[] args) throws IOException {
    final Schema schema = new Schema.Parser().parse(new File(args[0]));
    final GenericDatumReader<Object> reader = new GenericDatumReader<>(schema);
    final GenericDatumWriter<Object> writer = new GenericDatumWriter<>(schema);
    // The settings record is headed by the avroAssembler attribute, and its schemaConfig slot
    // carries the schema file's path.
    final SwimAvroAssembler assembler = new SwimAvroAssembler(
        Record.create(2).attr("avroAssembler").slot("schemaConfig", Text.from(args[0])));
    for (String json : Files.readAllLines(Path.of(args[1]))) {
      // A fresh stream for each line keeps each message to exactly one encoded datum.
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      final BinaryEncoder encoder = EncoderFactory.get().binaryEncoder(out, null);
      writer.write(reader.read(null, DecoderFactory.get().jsonDecoder(schema, json)), encoder);
      // The binary encoder buffers what it writes, so without this flush the array may hold only
      // part of the datum, or none of it.
      encoder.flush();
      System.out.println(assembler.assembleBytes(out.toByteArray()));
    }
  }
}
