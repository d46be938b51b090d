/*
 * Holds one session token in a lazily created process-wide instance; getToken returns null until
 * setToken is called.
 */
package app.session;

/**
 * token 保存（单例）
 */
public class TokenStore {

    private static volatile TokenStore instance;

    private String token;

    public static TokenStore getInstance() {

        // Double-checked locking on the volatile field builds only one instance when first calls
        // race.
        if (instance == null) {
            synchronized (TokenStore.class) {
                if (instance == null) {
                    instance = new TokenStore();
                }
            }
        }
        return instance;
    }

    private TokenStore() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
