/*
 * Supplies the library's default scheduler config, built with the given clock, for
 * TransportFactoryFactory.
 */
package transport;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

public abstract class TransportFactories {
    static SchedulerConfig createFactory(Clock settings) {
        return SchedulerConfig.getDefault(settings);
    }
}
