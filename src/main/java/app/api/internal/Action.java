/*
 * Declares an abstract unit of work whose subclasses supply the body of execute.
 */
package app.api.internal;

public abstract class Action {
    public abstract void execute();
}
