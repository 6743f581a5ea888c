/*
 * Holds translated message texts in a key-to-text map and fills %NAME% placeholders in them. It
 * also keeps the language files under plugins/ZeeSlag/Languages in step with the copies bundled in
 * the plugin. UpdateFiles creates the folder and exports each language in AvailableLangs when its
 * file is missing or its FILE_INFO_VERSION line differs from FileVersion. LoadLanguage then reads
 * one file into Texts. The get, gOthers, gPageNumber and g methods all read Texts through
 * getSingleNoOthers, so they return error texts until LoadLanguage or set has filled it.
 */
package me.Solvelio.ZeeSlag.Languages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.HashMap;

import me.Solvelio.ZeeSlag.ZeeSlag;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;

public class ZeeSlagLanguage 
{

	/**
	 * Static, so the most recently constructed instance sets it for every instance; ExportLang and
	 * the file methods reach getResource and Command through it.
	 */
	public static ZeeSlag plugin;
    
    //<-- Constructor -->
    
    private String[] AvailableLangs = new String[0];
	/**
	 * Compared as text through String.valueOf, so 2.0 must appear in a file as "2.0"; a file
	 * holding "2" or "2.00" counts as different and is overwritten.
	 */
	private double FileVersion = 0;

	@SuppressWarnings("static-access")
	public ZeeSlagLanguage(ZeeSlag instance, String[] Langs, double Version)
	{
		this.plugin = instance;
		this.AvailableLangs = Langs;
		this.FileVersion = Version;
	}
    
    //<--------------------|Language System|-------------------->
    
    private HashMap<String, String> Texts = new HashMap<String, String>();
    
    /**
     * Looks up KeyName, then replaces the first %NAME% pair with the raw text of key NAME, for at
     * most 10 rounds so texts that refer to each other cannot loop forever. Example: A = "Hi %B%"
     * and B = "World" gives "Hi World", and a missing B gives "Hi ERROR_NO_TEXT_FOR:B". Any text
     * between two percent signs counts as a key, so "50% and 20%" looks up " and 20". The loop
     * stops at "%%", which yields an empty name, or when no second % remains.
     */
    public String get(String KeyName)
    {
    	String text = "";
    	String ReplacePart = "";
    	int LoopCount = 0;
    	
    	text = getSingleNoOthers(KeyName);
    	ReplacePart = StringUtils.substringBetween(text, "%", "%");
		while (LoopCount < 10 && !"".equals(ReplacePart) && ReplacePart != null)
		{
			text = text.replace("%" + ReplacePart + "%", getSingleNoOthers(ReplacePart));
			ReplacePart = StringUtils.substringBetween(text, "%", "%");
			LoopCount++;
		}
    	return text;
    }
    public void set(String key, String value) // Always sets (or overwrites) the value.
    {
   		Texts.put(key, value);
    }
    public void Clear() // Clears the old values from memory.
    {
    	Texts.clear();
    }
    /**
     * Returns the stored text with no placeholder filling; a missing key yields
     * "ERROR_NO_TEXT_FOR:" plus the key, so callers never receive null.
     */
    public String getSingleNoOthers(String key)
	{
		if (Texts.containsKey(key)) 
		{
			return Texts.get(key);
		} 
		else 
		{
			return "ERROR_NO_TEXT_FOR:"+key;
		}
	}
    /**
     * Copies the bundled resource for Lang into file, overwriting any contents. If the resource is
     * absent, nothing is written and no message is sent. A write failure is reported as a message,
     * not thrown.
     */
    @SuppressWarnings({ "resource", "static-access" })
	public void ExportLang(String Lang, File file)
	{
		String TotalFileContents = "";
		InputStream LanguageStream = plugin.getResource("me/Jucko13/ZeeSlag/Languages/"+Lang+".lang");
		if (LanguageStream != null)
		{
			TotalFileContents = plugin.Command.convertStreamToString(LanguageStream);
			try (Writer output = new BufferedWriter(new FileWriter(file)))
			{
				output.write(TotalFileContents);
			} 
			catch (IOException e) 
			{
				plugin.Command.SendMSG(null, "Could Not Export Language File: " + Lang + "!");
			}
		}
	}
    /**
     * For each existing file, finds the first line starting with FILE_INFO_VERSION, ignoring case.
     * The text after " = ", with carriage returns removed, must equal String.valueOf(FileVersion),
     * or the bundled copy overwrites the file. A file with no such line is left as it is.
     */
    @SuppressWarnings("static-access")
	public void UpdateFiles() 
	{
		File file = null;
		String[] lines = new String[0];

		// mkdirs also creates the parent plugins/ZeeSlag folder when that is absent.
		file = new File("plugins/ZeeSlag/Languages/");
		if (!file.exists()) 
		{
			file.mkdirs();
		}
		for (String Lang : AvailableLangs)
		{
			file = new File("plugins/ZeeSlag/Languages/" + Lang + ".lang");
			if (file.exists())
			{
				try 
				{
					lines = plugin.Command.readFileAsString(file.getPath()).split("\n");

					for (String line : lines) 
					{
						// The length test keeps substring(0, 17) from throwing, since it needs at
						// least 17 characters.
						if (line.length() > 16 && line.substring(0, 17).equalsIgnoreCase("FILE_INFO_VERSION")) 
						{
							if (!(String.valueOf(this.FileVersion).equalsIgnoreCase(StringUtils.substringAfter(line, " = ").replace("\r", ""))))
							{
								plugin.Command.SendMSG(null, "Updating Language File: " + Lang);
								this.ExportLang(Lang, file);
							}
							break;
						}
					}
				} 
				catch (IOException e) 
				{
					plugin.Command.SendMSG(null, "Could Not READ Language File!");
					// Returning ends the whole pass, so languages after this one are neither
					// checked nor exported.
					return;
				}
			}
			else
			{
				plugin.Command.SendMSG(null, "Exporting Language File: " + Lang);
				this.ExportLang(Lang, file);
			}
		}
	}

	/**
	 * Returns true once the chosen file is parsed into Texts. Clear runs only after the read
	 * succeeds, so a missing or unreadable file keeps the previous texts and returns false.
	 * UpdateFiles runs only when the folder itself is absent, so a single missing file is not
	 * exported here.
	 */
	@SuppressWarnings("static-access")
	public boolean LoadLanguage(String CurrLang)
	{
		File file = null;
		String[] lines = new String[0];
		
		file = new File("plugins/ZeeSlag/Languages/");
		if (!file.exists()) 
		{
			UpdateFiles();
		}
		file = new File("plugins/ZeeSlag/Languages/" + CurrLang + ".lang");
		if (file.exists()) 
		{
			try {
				lines = plugin.Command.readFileAsString(file.getPath()).split("\n");
				this.Clear();
				for (String line : lines) {
					// Skips lines of two characters or fewer, lines starting with "[" and lines
					// without " = ". An empty text after " = " is kept as empty. Text after a
					// second " = " is dropped. A repeated key keeps its last value.
					if (line.length() > 2 && !line.substring(0, 1).equalsIgnoreCase("[") && line.contains(" = ")) {
						this.set(line.split(" = ")[0], line.split(" = ", -1)[1].replace("\r", ""));
					}
				}
				return true;
			} catch (IOException e) {
				plugin.Command.SendMSG(null, "Could not Read Language File: " + CurrLang + "! Defaulting to English.");
			}
		} else {
			plugin.Command.SendMSG(null, "The Language " + CurrLang + " is not found! Defaulting to English.");
		}
		return false;
	}
    
    //<--------------------|Message System|-------------------->

	public String gPageNumber(String KeyName, int Number)
	{
		String text = "";
		
		// The raw text, as get would resolve %MAXPAGENUMBER% as a key before it is filled.
		text = getSingleNoOthers(KeyName);
		if (text.contains("%MAXPAGENUMBER%"))
		{
			text = text.replace("%MAXPAGENUMBER%", Number + "");
		}
		return text;
	}
	/**
	 * Works like get, but each filled value is wrapped as value color + text + string color, so
	 * the rest of the line returns to the string color, and the whole result starts with the
	 * string color. A null color adds nothing. A ChatColor becomes its color code through string
	 * concatenation.
	 */
	public String gOthers(String KeyName, ChatColor StringColor, ChatColor ValColor)
	{
		String text = "";
		String vColor = "";
		String sColor = "";
		String ReplacePart = "";
		int LoopCount = 0;
		
		if (ValColor != null)
		{
			vColor = ValColor + "";
		}
		if (StringColor != null)
		{
			sColor = StringColor + "";
		}
		
		text = getSingleNoOthers(KeyName);
		ReplacePart = StringUtils.substringBetween(text, "%", "%");
		while (LoopCount < 10 && !"".equals(ReplacePart))
		{
			text = text.replace("%" + ReplacePart + "%", vColor + getSingleNoOthers(ReplacePart) + sColor);
			ReplacePart = StringUtils.substringBetween(text, "%", "%");
			LoopCount++;
		}
		
		return sColor + text;
	}
	/**
	 * Fills the fixed placeholders from the arguments first, then resolves any remaining %NAME%
	 * through get, which expands nested keys itself. Several arguments serve two placeholders:
	 * PLAYERNAME fills %PLAYERNAME% and %BOATNAME%, FIELDNAME fills %FIELDNAME% and %PLAYERNAME2%,
	 * and COORDS fills %COORDS% uncolored and %MONEY2% colored. A null argument removes its
	 * placeholder. The fixed ones run before the loop, so the loop does not look them up as keys.
	 */
	public String g(String KeyName, ChatColor StringColor, ChatColor ValColor, String VAL, String PLAYERNAME, String FIELDNAME, String MONEY, String COORDS)
	{
		String text = "";
		String vColor = "";
		String sColor = "";
		String ReplacePart = "";
		int LoopCount = 0;
		
		if (ValColor != null)
		{
			vColor = ValColor + "";
		}
		if (StringColor != null)
		{
			sColor = StringColor + "";
		}
		
		text = getSingleNoOthers(KeyName);
		
		// Specials VV!!
		
		if (text.contains("%VAL%"))
		{
			if (VAL != null)
			{
				text = text.replace("%VAL%", vColor + VAL + sColor);
			}
			else
			{
				text = text.replace("%VAL%", "");
			}
		}
		if (text.contains("%PLAYERNAME%"))
		{
			if (PLAYERNAME != null)
			{
				text = text.replace("%PLAYERNAME%", vColor + PLAYERNAME + sColor);
			}
			else
			{
				text = text.replace("%PLAYERNAME%", "");
			}
		}
		if (text.contains("%BOATNAME%"))
		{
			if (PLAYERNAME != null)
			{
				text = text.replace("%BOATNAME%", vColor + PLAYERNAME + sColor);
			}
			else
			{
				text = text.replace("%BOATNAME%", "");
			}
		}
		if (text.contains("%FIELDNAME%"))
		{
			if (FIELDNAME != null)
			{
				text = text.replace("%FIELDNAME%", vColor + FIELDNAME + sColor);
			}
			else
			{
				text = text.replace("%FIELDNAME%", "");
			}
		}
		if (text.contains("%PLAYERNAME2%"))
		{
			if (FIELDNAME != null)
			{
				text = text.replace("%PLAYERNAME2%", vColor + FIELDNAME + sColor);
			}
			else
			{
				text = text.replace("%PLAYERNAME2%", "");
			}
		}
		if (text.contains("%ZEESLAG%"))
		{
			text = text.replace("%ZEESLAG%", vColor + "ZeeSlag" + sColor);
		}
		if (text.contains("%COORDS%"))
		{
			if (COORDS != null)
			{
				text = text.replace("%COORDS%", COORDS);
			}
			else
			{
				text = text.replace("%COORDS%", "");
			}
		}
		if (text.contains("%MONEY2%"))
		{
			if (COORDS != null)
			{
				text = text.replace("%MONEY2%", vColor + COORDS + sColor);
			}
			else
			{
				text = text.replace("%MONEY2%", "");
			}
		}
		
		// Normal
		if (text.contains("%MONEY%"))
		{
			if (MONEY != null)
			{
				text = text.replace("%MONEY%", vColor + MONEY + sColor);
			}
			else
			{
				text = text.replace("%MONEY%", "");
			}
		}
		ReplacePart = StringUtils.substringBetween(text, "%", "%");
		while (LoopCount < 10 && !"".equals(ReplacePart))
		{
			text = text.replace("%" + ReplacePart + "%", vColor + get(ReplacePart) + sColor);
			ReplacePart = StringUtils.substringBetween(text, "%", "%");
			LoopCount++;
		}
		
		return sColor + text;
	}

}
