/*
 * Holds an ordered list of key=value entries that can be read from a text file, looked up by key
 * as strings or parsed numbers, and written back. Reading splits each line at its first '=' into a
 * ConfigPair, and lookups scan the list in insertion order. Duplicate keys are kept, and the
 * single-value getters return the first one. Saving either writes straight over the target or
 * writes a temporary file beside it and replaces the target only when the bytes differ.
 */
package app.dialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ConfigFile {
	private static final String lineSeparator = System.getProperty("line.separator");
	@SuppressWarnings("unused")
	private static final Charset sUtf8        = Charset.forName("UTF-8");

	/**
	 * Entries in file or insertion order; lookups skip any element that is not a ConfigPair.
	 */
	private final List items = new LinkedList();

	public  ConfigFile(){}
	public  ConfigFile(String file) throws IOException{this(new File(file));}
	/**
	 * Reads with the platform default charset through FileReader, and closes the reader even when
	 * parsing fails.
	 */
	private ConfigFile(File file) throws IOException {
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(file));
			readEntries(in);
		}finally{
			if (in != null) in.close();
		}
	}

	public final void addEntry(String key, String value){
		items.add(new ConfigPair(this, key, value));
	}

	/**
	 * Returns every value for the key in entry order, or an empty list when none match.
	 */
	public final List getValues(String key){
		List result = new LinkedList();
		Iterator iter = items.iterator();
		while (iter.hasNext()){
			Object next = iter.next();
			if (next instanceof ConfigPair){
				ConfigPair pair = (ConfigPair) next;
				if (pair.key.equals(key)) result.add(pair.value);
			}
		}
		return result;
	}

	/**
	 * Only the first matching entry counts. A missing key is reported as an IOException rather
	 * than null, so the typed getters below fail the same way.
	 */
	public final String getString(String key) throws IOException{
		String result = null;
		iter:{
			Iterator iter = items.iterator();
			while (iter.hasNext()){
				Object next = iter.next();
				if (next instanceof ConfigPair){
					ConfigPair pair = (ConfigPair) next;
					if (pair.key.equals(key)){
						result = pair.value;
						break iter;
					}
				}
			}
		}
		if (result == null) throw new IOException("Parameter '" + key + "' not found");
		return result;
	}

	public final int getInt(String key) throws IOException{
		try{
			return Integer.parseInt(getString(key));
		}catch (NumberFormatException e){
			throw new IOException("Invalid value of the parameter '" + key + "'");
		}
	}

	public final float getFloat(String key) throws IOException{
		try{
			return Float.parseFloat(getString(key));
		}catch (NumberFormatException e){
			throw new IOException("Invalid value of the parameter '" + key + "'");
		}
	}

	public final double getDouble(String key) throws IOException{
		try{
			return Double.parseDouble(getString(key));
		}catch (NumberFormatException e){
			throw new IOException("Invalid value of the parameter '" + key + "'");
		}
	}

	/**
	 * Only the integers 0 and 1 are accepted: "true" fails parsing and "2" parses but is rejected,
	 * and both end as an IOException.
	 */
	public final boolean getBoolean(String key) throws IOException{
		try{
			int result = Integer.parseInt(getString(key));
			switch (result){
				case 0: return false;
				case 1: return true;
				default: throw new IOException("Value of the parameter '" + key + "' must be 0 or 1");
			}
		}catch (NumberFormatException e){
			throw new IOException("Invalid value of the parameter '" + key + "'");
		}
	}

	private void writeEntries(BufferedWriter out) throws IOException {
		Iterator iter = items.iterator();
		while (iter.hasNext()){
			Object next = iter.next();
			out.write(next.toString());
			out.newLine();
		}
	}

	/**
	 * When replaceInode is set and the target is an existing readable file, output goes to a
	 * "$TEMP_" file named after the current millisecond time, in the same directory; otherwise the
	 * target is overwritten directly. A null charset means the platform default.
	 */
	public final void save(String configFile, Charset enc, boolean replaceInode)
		throws IOException
	{
		String temp;
		File file = new File(configFile);
		if (replaceInode && file.exists() && file.isFile() && file.canRead()){
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent == null){
				temp = "$TEMP_" + System.currentTimeMillis();
			}else{
				File tempFile = new File(parent, "$TEMP_" + System.currentTimeMillis());
				temp = tempFile.getAbsolutePath();
			}
		}else{
			temp = configFile;
		}

		BufferedWriter writer = null;
		try{
			if (enc == null) writer = new BufferedWriter(new FileWriter(temp));
			else writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(temp), enc));
			writeEntries(writer);
		}finally{
			if (writer != null) writer.close();
		}

		// If the content is identical, the original file is left untouched and the temporary one
		// is discarded; otherwise the original is deleted and the temporary file is renamed into
		// its place.
		if (!temp.equals(configFile)){ // temporary file created
			if (filesEqual(configFile, temp)){
				if (!new File(temp).delete()) throw new IOException("Cannot delete file '" + temp + "'");
			}else{
				File f0 = new File(configFile);
				if (!f0.delete()) throw new IOException("Cannot delete file '" + configFile + "'");
				if (!new File(temp).renameTo(f0)) throw new IOException("Cannot rename file '" + temp + "' to '" + configFile + "'");
			}
		}
	}

	/**
	 * Creates the string representation of the config file.
	 * @return the string representation
	 */
	public final String toString(){
		StringBuilder string = new StringBuilder();
		Iterator iter = items.iterator();
		while (iter.hasNext()){
			Object next = iter.next();
			string.append(next.toString()).append(lineSeparator);
		}
		return string.toString();
	}

	/* 
	 * Util
	 */
	private void readEntries(BufferedReader in) throws IOException {
		String line;
		// Lines without '=' are ignored. The split is at the first '=', so for " a = b=c" the key
		// becomes "a", while the value " b=c" keeps its spaces and its later '='.
		while ((line = in.readLine()) != null){
			int i = line.indexOf('=');
			if (i == -1) continue;
			String key   = line.substring(0, i);
			String value = line.substring(i + 1);
			this.items.add(new ConfigPair(this, trimSpaces(key), value));
		}
	}

	/**
	 * Compares lengths first so files of different size are never read, then compares byte by byte
	 * up to that length.
	 */
	private static boolean filesEqual(String file1, String file2) throws IOException {
		long l1 = new File(file1).length();
		long l2 = new File(file2).length();
		if (l1 != l2) return false;

		BufferedInputStream in1 = null;
		BufferedInputStream in2 = null;
		try{
			in1 = new BufferedInputStream(new FileInputStream(file1));
			in2 = new BufferedInputStream(new FileInputStream(file2));
			for (long i = 0; i < l1; i++){
				if (in1.read() != in2.read()) return false;
			}
		}finally{
			if (in1 != null) in1.close();
			if (in2 != null) in2.close();
		}
		return true;
	}

	/**
	 * Strips only space characters, not tabs, from both ends: " a " becomes "a", and a string of
	 * only spaces becomes empty.
	 */
	private static String trimSpaces(String string){
		int len = string.length();
		while (len > 0 && string.charAt(len - 1) == ' ') len--;
		String result = string.substring(0, len);
		int i = 0;
		while (i < result.length() - 1 && result.charAt(i) == ' ') i++;
		return result.substring(i);
	}
}
