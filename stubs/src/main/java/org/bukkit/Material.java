// Stand-in for the Bukkit server API (see README): only what the syvolia plug-ins call.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, CHEST, SIGN, SIGN_POST, WALL_SIGN, TNT;

	/** The material of that name, or null when there is none. */
	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
