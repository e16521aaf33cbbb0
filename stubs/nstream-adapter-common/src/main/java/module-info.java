/** Stand-in for the nstream.adapter.common module: the host's adapter types. */
module nstream.adapter.common {
  requires transitive swim.api;
  requires transitive swim.recon;

  exports nstream.adapter.common;
  exports nstream.adapter.common.content;
  exports nstream.adapter.common.ingress;
}
