package app.log;

public final class Logger {
  public static final Tree[] EMPTY_TREES = new Tree[0];

  /**
   * Volatile so a replaced array is seen by every thread. Loops read one array snapshot, so
   * swapping it mid-loop does not disturb them.
   */
  public static volatile Tree[] trees = EMPTY_TREES;

  /** Sets a one-time tag on every installed tree for the calling thread. */
  public static Tree tag(String tag) {
    for (Tree tree : trees) {
      // Each tree keeps its own per-thread slot, so the tag applies only to the calling thread.
      tree.tag.set(tag);
    }
    // Returns the forwarder so a call can chain, as in tag(...).debug(...).
    return forwarder;
  }

  public Logger() {
    throw new AssertionError("No instances.");
  }

  /**
   * A facade for handling logging calls. The tag set through {@link Logger#tag} is kept per
   * thread.
   */
  public static abstract class Tree {
    public final ThreadLocal<String> tag = new ThreadLocal<>();
    public abstract void debug(String message, Object... args);
    public abstract void info(String message, Object... args);
    public abstract void debug(Throwable t, String message, Object... args);
    public abstract void info(Throwable t, String message, Object... args);
    public abstract void debug(Throwable t);
  }

  /** A {@link Tree Tree} that delegates to all installed trees. */
  public static final Tree forwarder = new Tree() {
    @Override public void debug(String message, Object... args) {
      for (Tree tree : trees) {
        tree.debug(message, args);
      }
    }

    @Override public void info(String message, Object... args) {
      for (Tree tree : trees) {
        tree.info(message, args);
      }
    }

    @Override public void debug(Throwable t, String message, Object... args) {
      for (Tree tree : trees) {
        tree.debug(t, message, args);
      }
    }

    @Override public void info(Throwable t, String message, Object... args) {
      for (Tree tree : trees) {
        tree.info(t, message, args);
      }
    }

    @Override public void debug(Throwable t) {
      for (Tree tree : trees) {
        tree.debug(t);
      }
    }
  };
}
