/*
 * Builds an int hash by folding values into a running result. The result starts at 1 and is
 * multiplied by a shared multiplier before each value's contribution is added.
 */
package auth.signin.internal;

public class HashCodeBuilder {

    /**
     * Static and not final, so every builder shares it, and changing it changes all hashes built
     * afterwards.
     */
    static int multiplier = 31;

    private int result = 1;

    public HashCodeBuilder append(Object object) {
        int current = this.result;
        int factor = multiplier;
        int hash = object == null ? 0 : object.hashCode();
        // Example: from 1, append("a") gives 97 + 1 * 31 = 128, while append(null) adds 0, giving
        // 31. Overflow wraps silently as int arithmetic.
        this.result = hash + current * factor;
        return this;
    }

    public int build() {
        return this.result;
    }

    public final HashCodeBuilder appendBoolean(boolean value) {
        // Continuing the example, appendBoolean(true) on 128 gives 31 * 128 + 1 = 3969.
        this.result = multiplier * this.result + (value ? 1 : 0);
        return this;
    }
}
