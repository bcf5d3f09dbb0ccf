/*
 * One key and value entry; toString gives the key=value line that ConfigFile writes out.
 */
package app.dialog;

final class ConfigPair extends ConfigItem {
	final String key;
	final String value;

	ConfigPair(ConfigFile cf, String key, String value){
		this.key   = key;
		this.value = value;
	}

	public final String toString(){
		return this.key + "=" + this.value;
	}
}
