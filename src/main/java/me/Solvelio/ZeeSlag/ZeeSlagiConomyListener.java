/*
 * Keeps the ZeeSlag plugin's iConomy hook in step with server plugin enable and disable events. A
 * disable of iConomy clears plugin.iCon. An enable looks iConomy up and stores it when settings
 * allow it and no hook exists. The listener shares iCon, Loaded, Settings and diff1 with ZeeSlag,
 * and the first enable event logs the startup time.
 */
package me.Solvelio.ZeeSlag;

import com.iConomy.iConomy;

import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.event.server.ServerListener;
import org.bukkit.plugin.Plugin;

public class ZeeSlagiConomyListener extends ServerListener
{
	/**
	 * ZeeSlag instance whose fields this listener reads and writes.
	 */
	private final ZeeSlag plugin;
	
	public ZeeSlagiConomyListener(ZeeSlag plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * Clears the hook only when one exists and the disabled plugin's name is exactly "iConomy";
	 * other plugins' disables change nothing.
	 */
	public void onPluginDisable(PluginDisableEvent event)
	{
		if (plugin.iCon != null && event.getPlugin().getDescription().getName().equals("iConomy"))
        {
            plugin.iCon = null;
            System.out.println("ZeeSlag: un-hooked from iConomy.");
        }
	}
	
	public void onPluginEnable(PluginEnableEvent event)
	{
		// Once Loaded is set, only iConomy's own enable event goes on, so iConomy enabled after
		// another plugin, or enabled again after a disable, is still hooked.
		if (plugin.Loaded && !event.getPlugin().getDescription().getName().equals("iConomy"))
		{
			return;
		}
		// iConomy support
        if(plugin.iCon == null)
        	if (plugin.Settings.getiConomySupport().getEnabled())
        	{
        		Plugin iConomyPlugin = plugin.getServer().getPluginManager().getPlugin("iConomy"); 

                if (iConomyPlugin != null) 
                {
                    // The class-name check guards the cast: a plugin named "iConomy" of another
                    // class, or one not yet enabled, is not hooked.
                    if (iConomyPlugin.isEnabled() && iConomyPlugin.getClass().getName().equals("com.iConomy.iConomy")) 
                    {
                    	plugin.iCon = (iConomy)iConomyPlugin;
                    	ZeeSlag.log.info("ZeeSlag: Hooked into iConomy! (" + iConomyPlugin.getDescription().getFullName() + ")");
                    } 
                    else 
                    {
                    	ZeeSlag.log.info("ZeeSlag: iConomy not found! Check the bukkit forums for which iConomy you can use!");
                    }
                }
                else
                {
                	ZeeSlag.log.info("ZeeSlag: iConomy not found! Check the bukkit forums for which iConomy you can use!");
                }
        	}
		long diff2 = System.currentTimeMillis();
		// Reports milliseconds elapsed since plugin.diff1, on the first enable event only.
		if (!plugin.Loaded)
		{
			ZeeSlag.log.info("ZeeSlag: Enabled v" + plugin.getDescription().getVersion() + " by ExampleDev.  (Done in " + (diff2-plugin.diff1)  + " ms)!");
		}
		// Set after the timing log, so that message appears only once.
		plugin.Loaded = true;
	}
}
