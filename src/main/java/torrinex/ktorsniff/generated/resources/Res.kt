package torrinex.ktorsniff.generated.resources

public object Res {
  /**
   * Reads a file from the application resources.
   *
   * @param path the path to the file within the 'composeResources/torrinex.ktorsniff.generated.resources/' directory.
   * @return the content of the file as a byte array.
   */
  public suspend fun readBytes(path: String): ByteArray =
      org.jetbrains.compose.resources.readResourceBytes("composeResources/torrinex.ktorsniff.generated.resources/$path")

  /**
   * Uses the same base directory as readBytes, so path is relative to it, for example
   * "drawable/delete.xml".
   */
  public fun getUri(path: String): String =
      org.jetbrains.compose.resources.getResourceUri("composeResources/torrinex.ktorsniff.generated.resources/$path")

  /**
   * These are empty on purpose, because the resource accessors are declared as extension
   * properties on them.
   */
  public object drawable {
  }

  public object string {
  }

  public object array {
  }

  public object plurals {
  }

  public object font {
  }
}
