package dormerix.menu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import dormerix.system.OptionsScreen;

/**
 * The player's part of the settings record: the chosen language.
 */
public final class ProfileData {
	public static void load(DataInputStream dis) throws IOException {
		OptionsScreen.languageIndex = dis.readInt();
	}

	public static void save(DataOutputStream dos) throws IOException {
		dos.writeInt(OptionsScreen.languageIndex);
	}
}
