package nstream.adapter.common.ingress;

import swim.structure.Value;

/** Stand-in for the host's ContentAssembler: a ValueAssembler of message text. */
public abstract class ContentAssembler extends ValueAssembler<String> {

  public ContentAssembler(Value settings) {
    super(settings);
  }
}
