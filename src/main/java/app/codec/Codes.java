/*
 * Maps an integer kind to a category number and to an array of type codes using plain if/else
 * chains. The static block reads MapDrawProvider.MAX_RETRIES. That field is not a compile-time
 * constant, so reading it initializes MapDrawProvider, and DimenUtil.scale runs, before either
 * method is first used.
 */
package app.codec;

public final class Codes {

  static {
    // Reading the field initializes MapDrawProvider.
    int maxRetries = MapDrawProvider.MAX_RETRIES;
  }

  /* Code helpers */

  @SuppressWarnings({"IfCanBeSwitch", "SwitchStatementWithTooFewBranches"})
public static int classify(final int kind) {
    // Eight kinds go to 2, kind 11 to 3 and kind 101 to 4. Every other value, including negatives
    // and zero, falls through to 1.
    if (kind == 3 || kind == 5 || kind == 15 || kind == 16 || kind == 17 || kind == 18
        || kind == 20 || kind == 22) {
      return 2;
    } else if (kind == 11) {
      return 3;
    } else if (kind == 101) {
      return 4;
    }
    return 1;
  }

  /**
   * Builds a new array on each call, so a caller can change the result without affecting later
   * calls. Kinds 1 and 5 share one list, as do 9 and 10, and 17 and 18. For example, kind 11
   * yields {3, 13}.
   */
  public static int[] getTypes(final int kind) {
    if (kind == 1 || kind == 5) {
      return new int[] {1, 12, 13, 14, 3, 9, 10, 11};
    } else if (kind == 3) {
      return new int[] {1, 12, 13, 14, 2, 3, 9, 10, 11};
    } else if (kind == 101) {
      return new int[] {1, 13, 14};
    } else if (kind == 8) {
      return new int[] {1, 12, 13, 14, 3, 10, 7, 8};
    } else if (kind == 9 || kind == 10) {
      return new int[] {1, 12, 13, 14, 3, 10, 7};
    } else if (kind == 11) {
      return new int[] {3, 13};
    } else if (kind == 12) {
      return new int[] {1, 12, 13, 14, 3, 5};
    } else if (kind == 14) {
      return new int[] {1, 10};
    } else if (kind == 15) {
      return new int[] {1, 2};
    } else if (kind == 16) {
      return new int[] {1, 16};
    } else if (kind == 17 || kind == 18) {
      return new int[] {1, 2, 10};
    } else if (kind == 19) {
      return new int[] {1, 2, 10, 11};
    } else if (kind == 20) {
      return new int[] {1, 2, 10, 9};
    } else if (kind == 21) {
      return new int[] {1, 12, 13, 14, 3, 15, 16};
    } else if (kind == 22) {
      return new int[] {1, 2, 13, 3, 9, 10};
    } else if (kind == 23) {
      return new int[] {1, 13, 3, 10, 7, 8};
    } else if (kind == 24) {
      return new int[] {1, 12, 13, 14, 3, 10, 17};
    } else if (kind == 25) {
      return new int[] {1, 12, 13, 14, 3, 10, 7, 18};
    } else if (kind == 26) {
      return new int[] {1, 12, 13, 14, 3, 10, 7, 19};
    }
    // Kinds with no branch, such as 2, 4, 6, 7 or 13, get an empty array rather than null, so
    // callers can loop over the result without a null check.
    return new int[0];
  }
}
