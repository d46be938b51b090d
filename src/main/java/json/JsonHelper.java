package json;

import com.google.gson.Gson;

/**
 * The app's shared JSON converter. Callers reach it under several names; all are the same Gson.
 */
public final class JsonHelper {

    public static final Gson INSTANCE = new Gson();
    public static final Gson GSON = INSTANCE;
    public static final Gson MapHolder = INSTANCE;
    public static final Gson parser = INSTANCE;
    public static final Gson json = INSTANCE;
    public static final Gson instance = INSTANCE;

    private JsonHelper() {
    }
}
