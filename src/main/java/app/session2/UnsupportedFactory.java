package app.session2;

import android.content.Context;
import android.os.Looper;

import app.sessionimpl.RobotState;

final class UnsupportedFactory extends w.do__2.do__3 {

    @Override
    public final w.do__2.new__2 do__5(
            Context context,
            Looper looper,
            y.o0_2 clientSettings,
            Object options,
            w.new__2.do__2 listener,
            w.new__2.if__2 callback
    ) {
        // A non-UnsupportedOption argument fails here with ClassCastException; any other argument
        // fails with NullPointerException below.
        UnsupportedOption unsupportedOption = (UnsupportedOption)options;
        int value = RobotState.DEFAULT_MODE;
        throw new NullPointerException();
    }
}
