package dormerix.system;

import java.io.InputStream;

/**
 * Opens the game's data files.
 */
public final class ResourceLoader {
	// the map opened where a level's own map is missing
	private static final String DEFAULT_MAP = "/default_map.txt";

	// the resource at the path, or null when it is missing
	public static InputStream open(String path) {
		return ResourceLoader.class.getResourceAsStream(path);
	}

	public static InputStream openDefault() {
		return open(DEFAULT_MAP);
	}
}
