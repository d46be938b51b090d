package app.log;

import java.util.Random;

public class RandomStringGenerator {

  /**
   * 64 symbols, so each character carries 6 bits.
   */
  final private static char[] alphabet =
      "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

  /**
   * Generate a random string of characters from the alphabet with the specified length.
   */
  public static String generate(int length) {
    Random rand = new Random();
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < length; i++) {
      int charIndex = rand.nextInt(alphabet.length);
      result.append(alphabet[charIndex]);
    }
    return result.toString();
  }
}
