/*
 * Adapts the ValueAssembler contract to Avro, turning an already-decoded GenericRecord into a
 * headless Swim Record through Avro.
 */
package nstream.adapter.avro;

import nstream.adapter.common.ingress.AssemblyException;
import nstream.adapter.common.ingress.ValueAssembler;

import org.apache.avro.generic.GenericRecord;

import swim.structure.Value;

public class GenericRecordAssembler extends ValueAssembler<GenericRecord> {

  public GenericRecordAssembler(Value settings) {
    super(settings);
  }

  @Override
  public Value assemble(GenericRecord raw) throws AssemblyException {
    return Avro.genericRecordStructureHeadless(raw);
  }
}
