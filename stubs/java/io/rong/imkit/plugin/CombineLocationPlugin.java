// Stand-in for the RongCloud SDK (io.rong.imkit.plugin.CombineLocationPlugin): sending a place (real-time location
// sharing needs the other side, which is not on this device).
package io.rong.imkit.plugin;

public class CombineLocationPlugin extends DefaultLocationPlugin {
}
