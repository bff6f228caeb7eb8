package dormerix.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The game's texts in every language, read from a UTF-8 file whose lines are
 * "ID=text in language 0|text in language 1|...".
 */
public final class TextEngine {
	// language of the texts loaded last
	public static int currentLanguage = -1;

	// one table id -> text per language
	private Vector languages = new Vector();

	public static TextEngine load(String path, int language) {
		TextEngine engine = new TextEngine();
		try {
			InputStream is = TextEngine.class.getResourceAsStream(path);
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			while ((c = reader.read()) != -1) {
				if (c == '\n') {
					engine.addLine(line.toString());
					line.setLength(0);
				} else if (c != '\r') {
					line.append((char) c);
				}
			}
			engine.addLine(line.toString());
			reader.close();
		} catch (Exception e) {
			Logger.log(2, "Texts not loaded: " + path);
		}
		currentLanguage = language;
		return engine;
	}

	private void addLine(String line) {
		int eq = line.indexOf('=');
		if (eq <= 0)
			return;
		String id = line.substring(0, eq);
		Vector texts = TextUtil.split(line.substring(eq + 1), "|");
		for (int i = 0; i < texts.size(); i++) {
			if (languages.size() <= i)
				languages.addElement(new Hashtable());
			((Hashtable) languages.elementAt(i)).put(id, texts.elementAt(i));
		}
	}

	// the text in the language, else in language 0, else the id itself
	public String getText(int language, String id) {
		String text = null;
		if (language >= 0 && language < languages.size())
			text = (String) ((Hashtable) languages.elementAt(language)).get(id);
		if (text == null && languages.size() > 0)
			text = (String) ((Hashtable) languages.elementAt(0)).get(id);
		return text != null ? text : id;
	}

	public int languageCount() {
		return languages.size();
	}
}
