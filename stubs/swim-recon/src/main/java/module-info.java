/** Stand-in for the swim.recon module: structures and text decoding. */
module swim.recon {
  exports swim.codec;
  exports swim.structure;
}
