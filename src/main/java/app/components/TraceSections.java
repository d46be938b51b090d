/*
 * Static pass-throughs to android.os.Trace; each begin must be paired with an end on the same
 * thread.
 */
package app.components;

public final class TraceSections {

    public static void endSection(){
        android.os.Trace.endSection();
    }

    public static void beginSection(String sectionName){
        android.os.Trace.beginSection(sectionName);
    }


}
