/*
 * Registry backed by a name-to-launcher map and a descriptor list. Constructing it also wires the
 * A8 data-point transfer and the A8 map helper into their shared managers, so creating the
 * registry sets up those managers as well.
 */
package plugin.registry;

import com.brivinor.lib.livi.device.api.A8DpTransferImpl;
import com.brivinor.lib.livi.map.helper.A8MapHelper;
import com.brivinor.lib.livi.map.helper.MapHelperManager;
import com.brivinor.lib.ty.device.api.dptransfer.DpTransferImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginRegistryImpl implements PluginRegistry {

    private Map<String, Launcher<String>> launchers = new HashMap<>();

    private List<PluginDescriptor> plugins = new ArrayList<>();

    /**
     * Package-private with no parameters, so PluginRegistryProvider in the same package can create
     * it reflectively.
     */
    PluginRegistryImpl() {
        DpTransferImpl.getInstance().setA8DpTransfer(new A8DpTransferImpl());
        MapHelperManager.getInstance().setA8MapHelper(A8MapHelper.getInstance());
    }

    @Override
    public List<PluginDescriptor> getPlugins() {
        return plugins;
    }

    @Override
    public Launcher<String> findLauncher(String name) {
        // Returns null for any name that has no launcher in the map.
        return launchers.get(name);
    }
}
