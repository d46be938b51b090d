package app.session2;

import app.sessionimpl.ProductSchema;

/**
 * Session callback contract: a readiness notice plus a receiver for state.
 */
public interface SessionListener extends w.do__2.new__2 {

    void onSessionReady();

    void setListener(ProductSchema state);

}
