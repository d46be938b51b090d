/*
 * Holds five nullable on/off flags for numbered modes, plus a list of MessageBean2 observers, in
 * one lazily created singleton. A null flag means the state is unknown, and resetModes sets all
 * five back to null. setModeEnabled and getModeEnabled map indexes 1 to 4 to their flags, so mode
 * five is reached only through its own getter and setter. Each flag is volatile on its own, so
 * each single read or write is seen across threads, but no lock joins changes to several flags.
 */
package app.session3;

import app.bean.MessageBean2;
import app.observable.ObserverList;
import app.observable.ValueObserver;

public class ModeStatus {
    private static volatile ModeStatus instance;
    /**
     * Boolean rather than boolean so that null can stand for a state not yet known.
     */
    private volatile Boolean modeFiveEnabled;
    private volatile Boolean modeFourEnabled;
    private volatile Boolean modeThreeEnabled;
    private volatile Boolean modeTwoEnabled;
    private volatile Boolean modeOneEnabled;
    /**
     * Observers of MessageBean2 values. They are independent of the flags, and changing a flag
     * notifies no one here.
     */
    private ObserverList<MessageBean2> observers = new ObserverList<>();

    private ModeStatus() {
    }

    public static ModeStatus getInstance() {
        if (instance == null) {
            synchronized (ModeStatus.class) {
                if (instance == null) {
                    instance = new ModeStatus();
                }
            }
        }
        return instance;
    }


    public Boolean getModeFiveEnabled() {
        return this.modeFiveEnabled;
    }

    public Boolean getModeThreeEnabled() {
        return this.modeThreeEnabled;
    }

    public Boolean getModeFourEnabled() {
        return this.modeFourEnabled;
    }

    public void observeModes(ValueObserver<MessageBean2> observer) {
        this.observers.addObserver(observer);
    }

    public void removeModesObserver(ValueObserver<MessageBean2> observer) {
        this.observers.removeObserver(observer);
    }

    public Boolean getModeEnabled(int i) {
        // Index 5 and any other value return null, the same as an unset flag, so callers cannot
        // tell an unmapped index from an unknown state.
        switch (i) {
            case 1:
                return getModeOneEnabled();
            case 2:
                return getModeTwoEnabled();
            case 3:
                return getModeThreeEnabled();
            case 4:
                return getModeFourEnabled();
            default:
                return null;
        }
    }

    /**
     * Clears memory only. No observer is notified.
     */
    public void resetModes() {
        this.modeFourEnabled = null;
        this.modeThreeEnabled = null;
        this.modeTwoEnabled = null;
        this.modeOneEnabled = null;
        this.modeFiveEnabled = null;
    }


    public void observeModesImmediately(ValueObserver<MessageBean2> observer) {
        this.observers.addObserverAndNotify(observer);
    }

    public Boolean getModeTwoEnabled() {
        return this.modeTwoEnabled;
    }

    public boolean containsObserver(MessageBean2 messageBean2) {
        return this.observers.contains(messageBean2);
    }


    public void setModeEnabled(int mode, Boolean enabled) {
        // Index 5 and any other value are ignored without error. Mode five is set through
        // setModeFiveEnabled.
        switch (mode) {
            case 1:
                setModeOneEnabled(enabled);
                return;
            case 2:
                setModeTwoEnabled(enabled);
                return;
            case 3:
                setModeThreeEnabled(enabled);
                return;
            case 4:
                setModeFourEnabled(enabled);
                return;
            default:
                return;
        }
    }

    public void setModeFiveEnabled(Boolean modeFiveEnabled) {
        this.modeFiveEnabled = modeFiveEnabled;
    }


    public Boolean getModeOneEnabled() {
        return this.modeOneEnabled;
    }

    public void setModeThreeEnabled(Boolean modeThreeEnabled) {
        this.modeThreeEnabled = modeThreeEnabled;
    }

    public void setModeFourEnabled(Boolean modeFourEnabled) {
        this.modeFourEnabled = modeFourEnabled;
    }

    public void setModeTwoEnabled(Boolean modeTwoEnabled) {
        this.modeTwoEnabled = modeTwoEnabled;
    }

    public void setModeOneEnabled(Boolean modeOneEnabled) {
        this.modeOneEnabled = modeOneEnabled;
    }


}
