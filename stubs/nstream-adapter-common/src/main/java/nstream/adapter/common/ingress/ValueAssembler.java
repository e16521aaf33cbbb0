package nstream.adapter.common.ingress;

import swim.structure.Value;

/** Stand-in for the host's ValueAssembler: turns one raw message into a structure. */
public abstract class ValueAssembler<T> {

  public ValueAssembler(Value settings) {
  }

  public abstract Value assemble(T raw) throws AssemblyException;
}
