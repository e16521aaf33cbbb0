/**
 * Declares an open Avro adapter module that builds on Avro, Jackson core, the Swim API and Recon,
 * and exports its single package.
 */
open module nstream.adapter.avro {
    requires transitive org.apache.avro;
    requires com.fasterxml.jackson.core;

    requires transitive swim.api;
    requires transitive swim.recon;

    requires transitive nstream.adapter.common;

    exports nstream.adapter.avro;
}
