package nstream.adapter.common.ingress;

/** Stand-in for the host's AssemblyException: a message that can't be assembled. */
public class AssemblyException extends RuntimeException {

  public AssemblyException(String message) {
    super(message);
  }
}
