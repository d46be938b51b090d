package app.session2;

import android.content.Context;
import android.os.Looper;

import app.sessionimpl.RobotState;

final class SessionFactory extends w.do__2.do__3 {

    @Override
    public final w.do__2.new__2 do__5(
            Context context,
            Looper looper,
            y.o0_2 clientSettings,
            Object options,
            w.new__2.do__2 listener,
            w.new__2.if__2 callback
    ) {
        // Throws ClassCastException unless options is a SessionOptions; the cast value is not used
        // afterwards.
        SessionOptions sessionOptions = (SessionOptions) options;
        // Session options are built from clientSettings, not from sessionOptions.
        return new RobotState(context, looper, true,
                clientSettings,
                RobotState.createOptions(clientSettings),
                listener,
                callback
        );
    }
}
