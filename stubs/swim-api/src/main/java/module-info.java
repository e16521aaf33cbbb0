/** Stand-in for the swim.api module: nothing of it is called. */
module swim.api {
}
