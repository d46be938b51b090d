/*
 * Callback interface that receives an event as a mode, a type and a data string.
 */
package http.request;

public interface EventListener {
    void onEvent(int mode, int type, String data);

}
