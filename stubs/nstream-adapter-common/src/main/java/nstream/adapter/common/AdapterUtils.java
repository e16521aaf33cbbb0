package nstream.adapter.common;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for the host's AdapterUtils: opens a file on disk, else a resource. */
public final class AdapterUtils {

  public static InputStream openFileAsStream(String path, Class<?> clazz) throws IOException {
    final Path file = Path.of(path);
    if (Files.isRegularFile(file)) {
      return Files.newInputStream(file);
    }
    final InputStream resource = clazz.getClassLoader().getResourceAsStream(path);
    if (resource == null) {
      throw new FileNotFoundException(path);
    }
    return resource;
  }
}
