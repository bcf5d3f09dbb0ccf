/*
 * Empty abstract base type that ConfigPair extends.
 */
package app.dialog;

abstract class ConfigItem {}
