package nstream.adapter.common.content;

import java.io.InputStream;

import swim.structure.Value;

/** Stand-in for the host's ContentMolder: turns a message's content into a structure. */
public abstract class ContentMolder {

  public abstract Value mold(String msg);

  public abstract Value mold(byte[] msg);

  public abstract Value mold(InputStream msgStream);
}
