/*
 * Turns right-clicks in the air with certain held items into potion effects, sounds and chat
 * messages, and grants some of those items by command. The server builds the plugin and calls
 * onEnable, which registers the same object as an event listener; from then on each
 * PlayerInteractEvent reaches onPlayerInteract and commands reach onCommand. The interact handler
 * runs six independent checks in a row, and since each compares the held item's type to a
 * different material, at most one of them acts per click. Every matching branch consumes one item
 * of a fixed numeric id from the inventory and resends the inventory to the client.
 */
package contraband.me.bb;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Contraband extends JavaPlugin implements Listener {
    public Contraband() {
		// Field initializers run before a constructor body, so logger is already set here; this
		// message is logged when the plugin object is built, before onEnable runs.
		logger.info("[BBContraband] has been enabled!");	
		
		
	}
	/**
	 * Messages go to the logger named Minecraft, so each message writes its own bracketed prefix
	 * text.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");


    public void onEnable(){
        // Registers this object as both listener and owning plugin; without this call
        // onPlayerInteract is never invoked.
        getServer().getPluginManager().registerEvents(this, this);
	}

	
	public void onDisable(){
		logger.info("[BBContraband] has been disabled!");	
		
	}

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e){

   	
        // Each branch acts only on a right-click in the air, so clicking a block or left-clicking
        // does nothing; the two comparisons give the same result for an enum constant.
        if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction().equals(Action.RIGHT_CLICK_AIR)){
            if(e.getPlayer().getItemInHand().getType().equals(Material.SUGAR)){
            Player p = e.getPlayer();
            e.getPlayer().sendMessage(ChatColor.BLUE + "[" + ChatColor.LIGHT_PURPLE + "BBContraband" + ChatColor.BLUE + "]" + " "+ ChatColor.WHITE +"Enjoy That Cocaine...");
            // Durations are in server ticks and amplifiers start at zero: 250 ticks at 20 ticks
            // per second is 12.5 seconds, amplifier 1 is level II and amplifier 2 is level III.
            e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 250, 1));
            e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 250, 2));
            p.playSound(p.getLocation(), Sound.FIZZ, 1.0F, 1.0F);
            // removeItem takes one matching item from anywhere in the inventory, so the consumed
            // item need not be the stack in hand; updateInventory then pushes the change to the
            // client.
            e.getPlayer().getInventory().removeItem(new ItemStack (353, 1));
            e.getPlayer().updateInventory();
          	}
        }
    	   if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction().equals(Action.RIGHT_CLICK_AIR)){
                if(e.getPlayer().getItemInHand().getType().equals(Material.BROWN_MUSHROOM)){
                Player p = e.getPlayer();
                e.getPlayer().sendMessage(ChatColor.BLUE + "[" + ChatColor.LIGHT_PURPLE + "BBContraband" + ChatColor.BLUE + "]" + " "+ ChatColor.YELLOW +"Enjoy Those Shrooms...");
                // 300 ticks is 15 seconds, and amplifier 10 puts confusion far above the levels
                // used by any other branch.
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 300, 10));
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 250, 2));
                p.getWorld().playEffect(p.getLocation(), Effect.ENDER_SIGNAL, 1);
                p.playSound(p.getLocation(), Sound.ENDERMAN_SCREAM, 1.0F, 1.0F);
                e.getPlayer().getInventory().removeItem(new ItemStack (39, 1));
                e.getPlayer().updateInventory();
        	  }
        }
    	  	// Same pattern as the branches above, here with only the equals comparison.
    	  	if(e.getAction().equals(Action.RIGHT_CLICK_AIR)){
    	  	if(e.getPlayer().getItemInHand().getType().equals(Material.WHEAT)){
   			Player p = e.getPlayer();
   			p.getWorld().playEffect(p.getLocation(), Effect.SMOKE, 10);
            p.playSound(p.getLocation(), Sound.FIRE, 1.0F, 1.0F);
            // Hunger and night vision both run 300 ticks, so they start and end together after 15
            // seconds.
            e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 300, 1));
   	  	   	e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 300, 1));
            e.getPlayer().sendMessage(ChatColor.BLUE + "[" + ChatColor.LIGHT_PURPLE + "BBContraband" + ChatColor.BLUE + "]" + " " +ChatColor.GREEN + "Enjoy That Weed...");
	         e.getPlayer().getInventory().removeItem(new ItemStack (296, 1));
   	         e.getPlayer().updateInventory();
  	       }
   	  }
   	    if(e.getAction().equals(Action.RIGHT_CLICK_AIR)){
        if(e.getPlayer().getItemInHand().getType().equals(Material.SULPHUR)){
        Player p = e.getPlayer();
        p.playSound(p.getLocation(), Sound.FIZZ, 1.0F, 1.0F);
        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 250, 1));
        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 250, 1));
        // Health boost, resistance and poison all last 250 ticks at amplifier 1, so the three end
        // together.
        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.POISON, 250, 1));
        e.getPlayer().sendMessage(ChatColor.BLUE + "[" + ChatColor.LIGHT_PURPLE + "BBContraband" + ChatColor.BLUE + "]" + " "+ ChatColor.GOLD + "Enjoy That Brown Brown...");
        e.getPlayer().getInventory().removeItem(new ItemStack (289, 1));
        e.getPlayer().updateInventory();
  	  	}
   	  }
    	   if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction().equals(Action.RIGHT_CLICK_AIR)){
            if(e.getPlayer().getItemInHand().getType().equals(Material.QUARTZ)){
            e.getPlayer().sendMessage(ChatColor.BLUE + "[" + ChatColor.LIGHT_PURPLE + "BBContraband" + ChatColor.BLUE + "]" + " "+ ChatColor.GRAY + "Enjoy That Meth...");
            Player p = e.getPlayer();
            e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 250, 1));
            // Blindness lasts 300 ticks, 50 more than regeneration, so the player stays blinded
            // for 2.5 seconds after healing stops.
            e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 300, 1));
            p.getWorld().playEffect(p.getLocation(), Effect.POTION_BREAK, 10);
            p.playSound(p.getLocation(), Sound.WATER, 1.0F, 1.0F);
            // Both sounds are played at the same location and volume, so they are heard at once.
            p.playSound(p.getLocation(), Sound.ANVIL_LAND, 1.0F, 1.0F);
	        e.getPlayer().getInventory().removeItem(new ItemStack (406, 1));
            e.getPlayer().updateInventory();
              }
          } 
    	  if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction().equals(Action.RIGHT_CLICK_AIR)){
                if(e.getPlayer().getItemInHand().getType().equals(Material.SLIME_BALL)){
                 e.getPlayer().sendMessage(ChatColor.BLUE + "[" + ChatColor.LIGHT_PURPLE + "BBContraband" + ChatColor.BLUE + "]" + " "+ ChatColor.AQUA + "You are no longer addicted..." );
                 // Force-replacing each effect with a zero-length one clears it
                 e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 0, 0), true );
                 e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 0, 0), true );
                 e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 0, 0), true );
                 e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 0, 0), true );
                 // The cleared list covers seven types, including SLOW, which no branch here
                 // applies; saturation, night vision, health boost, resistance and poison are not
                 // reset and run out on their own.
                 e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 0, 0), true );
				 e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 0, 0), true );
				 e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 0, 0), true );
				 // The slime ball is consumed like the other items, through removeItem with a
				 // numeric id.
				 e.getPlayer().getInventory().removeItem(new ItemStack (341, 1));
                 e.getPlayer().updateInventory();
        	  }
        }  	  
}
    /**
     * Commands are matched on the label the sender typed, ignoring case; a label matching neither
     * check falls through with no message and still returns true.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args){
    	if (CommandLabel.equalsIgnoreCase("BBContraband")){
    		// Any sender can read the version, the console too.
    		sender.sendMessage(ChatColor.GREEN + "BBContraband Plugin v1.3 by ExampleAuthor");
    		sender.sendMessage(ChatColor.DARK_GREEN + "Make sure the version is up to date! http://downloads.example/6V18 ");
    	}
    	if (CommandLabel.equalsIgnoreCase("Drugs")){
    		// Only a player has an inventory to give the items to.
    		if (!(sender instanceof Player)){
    			sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.LIGHT_PURPLE + "BBContraband" + ChatColor.BLUE + "]" + " "+ ChatColor.GRAY + " Only players can receive drugs...");
    			return true;
    		}
    		Player p      = (Player) sender;
        	// A player without this permission gets no items and no message.
        	if (p.hasPermission("BBC.drugs")){
   				// Each of the four items is added as a single item; sulphur and slime balls are
   				// not granted by this command.
   				ItemStack meth = new ItemStack(Material.QUARTZ, 1);
            	PlayerInventory playerInv = p.getInventory();
            	playerInv.addItem(meth);
   				ItemStack weed = new ItemStack(Material.WHEAT, 1);
            	playerInv.addItem(weed);
            	ItemStack shroom = new ItemStack(Material.BROWN_MUSHROOM, 1);
            	playerInv.addItem(shroom);
        		ItemStack coke = new ItemStack(Material.SUGAR, 1);
            	playerInv.addItem(coke);
            	p.sendMessage(ChatColor.BLUE + "[" + ChatColor.LIGHT_PURPLE + "BBContraband" + ChatColor.BLUE + "]" + " "+ ChatColor.GRAY + " Drugs Received...");
        	}
        }
        // Both commands are handled on every use, so the server does not treat them as failed.
        return true;
    }
}
